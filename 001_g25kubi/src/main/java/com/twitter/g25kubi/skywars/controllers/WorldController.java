/*
 * Creates, copies and deletes the Bukkit worlds used by the game through a lazily created shared
 * controller. createNewWorld builds a world with the NMS handler's chunk generator and a fixed set
 * of game settings. copyWorld stores a copy of a world's folder under worlds in the plugin data
 * folder. removeWorld unloads a world and deletes its folder from the server's world container.
 */
package com.twitter.g25kubi.skywars.controllers;

import com.twitter.g25kubi.skywars.SkyWars;
import com.twitter.g25kubi.skywars.api.NMS;
import com.twitter.g25kubi.skywars.utilities.FileUtils;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.Difficulty;
import org.bukkit.World;
import org.bukkit.WorldCreator;

public class WorldController
{
    private static WorldController controller;

    public static WorldController getController() {
        if(controller == null) {
            controller = new WorldController();
        }
        return controller;
    }

    public World createNewWorld(String name) {
        // When SlimeWorldManager mode is on, its createNewWorld is called as well, and the Bukkit
        // world below is still created either way.
        if(SkyWars.getSkyConfig().isSlimeWorldManager()) {
            SkyWars.getSlimeWorldManager().createNewWorld(name);
        }
        NMS nmsHandler = SkyWars.getNMS();
        WorldCreator worldCreator = new WorldCreator(name);
        worldCreator.generateStructures(false);
        worldCreator.generator(nmsHandler.getChunkGenerator());
        World world = worldCreator.createWorld();
        world.setDifficulty(Difficulty.NORMAL);
        world.setSpawnFlags(true, true);
        world.setPVP(true);
        world.setStorm(false);
        world.setThundering(false);
        world.setKeepSpawnInMemory(false);
        world.setAutoSave(false);
        world.setTicksPerAnimalSpawns(1);
        world.setTicksPerMonsterSpawns(1);
        // A duration of Integer.MAX_VALUE ticks keeps the clear weather set above in place for as
        // long as possible.
        world.setWeatherDuration(Integer.MAX_VALUE);
        world.setSpawnLocation(0,30,0);
        nmsHandler.setRule(world, "doMobSpawning", "false");
        nmsHandler.setRule(world, "doFireTick", "false");
        nmsHandler.setRule(world, "showDeathMessages", "false");
        nmsHandler.setRule(world, "announceAdvancements", "false");
        nmsHandler.setRule(world, "doDaylightCycle", "false");
        return world;
    }

    /**
     * @return false if the copy failed
     */
    public boolean copyWorld(World world) {
        File worldFolder = new File(Bukkit.getWorldContainer(), world.getName());
        File mapFolder = new File(SkyWars.getSkywars().getDataFolder(), "worlds/" + world.getName());

        // The existing copy is deleted first so that files from an earlier copy do not mix with
        // the new ones.
        if (mapFolder.exists()) {
            FileUtils.delete(mapFolder);
        }

        try {
            FileUtils.copy(worldFolder, mapFolder);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public void removeWorld(World world) {
        if(world == null) return;
        // The world is unloaded with save set to false so the server writes nothing back, and this
        // happens before deletion so the folder is no longer in use.
        Bukkit.unloadWorld(world, false);
        File worldFolder = new File(Bukkit.getWorldContainer(), world.getName());

        if(worldFolder != null) {
            FileUtils.delete(worldFolder);
        }
    }
}
