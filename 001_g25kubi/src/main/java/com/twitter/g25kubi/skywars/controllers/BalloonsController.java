/*
 * Keeps an in-memory registry of balloon cosmetics built from the balloons configuration, keyed by
 * each top-level section name. start fills the map, reload empties it and rereads the file before
 * rebuilding, and shutdown clears it. getController lazily creates one shared instance.
 */
package com.twitter.g25kubi.skywars.controllers;

import com.twitter.g25kubi.skywars.SkyWars;
import com.twitter.g25kubi.skywars.creator.ConfigCreator;
import com.twitter.g25kubi.skywars.entity.cosmetics.Balloons;
import com.twitter.g25kubi.skywars.utilities.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;

public class BalloonsController extends LogUtils {

    private static BalloonsController controller;
    private ConfigCreator config;
    private Map<String, Balloons> data;

    public static BalloonsController getController() {
        if(controller == null) controller = new BalloonsController();
        return controller;
    }

    public BalloonsController() {
        config = SkyWars.getBalloons();
        data = new HashMap<>();
    }

    public void start() {
        // Only top-level keys are read, and null, empty or already registered names are skipped,
        // so a second start adds nothing.
        config.getKeys(false).forEach(s -> {
            if(s != null) {
                if(!s.isEmpty() && !data.containsKey(s)) {
                    register(s, config.getConfigurationSection(s));
                }
            }
        });

        print("&bloaded balloons: &f" + data.size());
    }

    public void reload() {
        // Clearing first means balloons removed from the file disappear after reload.
        data.clear();
        config.reloadConfig();

        config.getKeys(false).forEach(s -> {
            if(!s.isEmpty()) {
                if(!data.containsKey(s)) {
                    register(s, config.getConfigurationSection(s));
                }
            }
        });
    }

    /**
     * Bukkit's getters return 0 for a missing int key and null for a missing string, so a section
     * without an id gets id 0.
     */
    public void register(String name, ConfigurationSection section) {
        String subname = section.getString("subname");
        int id = section.getInt("id"),
                cost = section.getInt("cost");
        String permission = section.getString("permission"),
                texture = section.getString("texture");

        data.put(name, new Balloons(subname, id, cost, permission, texture));
    }

    /**
     * Scans in HashMap order, so when two balloons share an id the one returned is not fixed. It
     * returns null when no balloon matches.
     */
    public Balloons getById(int id) {
        for (Balloons balloons : data.values()) {
            if(balloons.getId() == id) {
                return balloons;
            }
        }

        return null;
    }

    public void shutdown() {
        data.clear();
    }

    /**
     * Returns the live map, so changes made by callers alter the registry.
     */
    public Map<String, Balloons> getData() {
        return data;
    }

}
