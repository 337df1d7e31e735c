/*
 * Carries out the plugin's version-dependent calls for this server version through the Bukkit API
 * and the BungeeCord chat API rather than raw packets. Text and JSON go through the player's
 * spigot chat interface. Particles and game rules are applied to the world. The chunk generator
 * and AI removal return or modify Bukkit objects directly.
 */
package com.twitter.g25kubi.nms.v1_17_R1;

import com.twitter.g25kubi.skywars.api.NMS;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.chat.ComponentSerializer;

import org.bukkit.GameRule;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.generator.ChunkGenerator;

public class NMSHandler implements NMS {

    @Override
    public boolean isLegacy() {
        return false;
    }

    @Override
    public void sendJsonMessage(Player player, String messages) {
        player.spigot().sendMessage(ComponentSerializer.parse(messages));
    }

    @Override
    public void sendTitle(Player player, String title, String subtitle) {


        // A null title or subtitle becomes a single space; the timings are ticks, so 1 s fade in,
        // 3 s stay and 1 s fade out.
        if(title == null) title = " ";
        if(subtitle == null) subtitle = " ";
        player.sendTitle(title, subtitle, 20, 60, 20);

    }

    @Override
    public void sendActionbar(Player player, String message) {
        if(message == null) return;

        player.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(message));
    }

    @Override
    public void sendParticle(Location location, String particle, int amount, float offsetX, float offsetY, float offsetZ, float speed) {
        // The name must match the enum constant exactly, since it is not uppercased here; an
        // unknown name throws IllegalArgumentException.
        Particle par = Particle.valueOf(particle) ;

        double x , y , z ;

        // Coordinates are cut to the block corner, so x=10.7 becomes 10.0.
        x = location.getBlockX() ;
        y = location.getBlockY() ;
        z = location.getBlockZ() ;

        // spawnParticle on the world shows to everyone nearby, so it runs once.
        location.getWorld().spawnParticle(par, x, y, z, amount, offsetX, offsetY,
                offsetZ, speed);
    }

    @Override
    public boolean valueOfParticle(String particle) {
        try {
            // Upper-casing makes the check case-insensitive: "flame" matches FLAME and returns
            // true.
            Particle.valueOf(particle.toUpperCase());
            return true;
        } catch (IllegalArgumentException e){
            return false;
        }

    }

    @Override
    public ChunkGenerator getChunkGenerator() {
        return new NMSChunkGenerator();
    }

    @Override
    public void setRule(World world, String rule, String bool) {
        // Names not listed change nothing.
        switch (rule) {
            case "doMobSpawning":
                // Boolean.valueOf gives true only for "true" in any case, so a value such as "yes"
                // sets the rule to false.
                world.setGameRule(GameRule.DO_MOB_SPAWNING, Boolean.valueOf(bool.toUpperCase()));
                break;
            case "doFireTick":
                world.setGameRule(GameRule.DO_FIRE_TICK, Boolean.valueOf(bool.toUpperCase()));
                break;
            case "showDeathMessages":
                world.setGameRule(GameRule.SHOW_DEATH_MESSAGES, Boolean.valueOf(bool.toUpperCase()));
                break;
            case "announceAdvancements":
                world.setGameRule(GameRule.ANNOUNCE_ADVANCEMENTS, Boolean.valueOf(bool.toUpperCase()));
                break;
            case "doDaylightCycle":
                world.setGameRule(GameRule.DO_DAYLIGHT_CYCLE, Boolean.valueOf(bool.toUpperCase()));
                break;
        }


    }

    @Override
    public void removeAI(Entity entity) {
        // The cast throws ClassCastException if the entity is not living.
        LivingEntity livingEntity = (LivingEntity) entity;
        livingEntity.setAI(false);
        livingEntity.setSilent(true);
    }
}
