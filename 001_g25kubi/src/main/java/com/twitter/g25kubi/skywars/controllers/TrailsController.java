/*
 * Builds Trails objects from the trails configuration, one for each top-level key, and stores them
 * in a map under that key. start registers each non-empty key that is not already present. reload
 * empties the map, calls reloadConfig and registers again, so the map follows the reloaded
 * configuration. getById searches the values by numeric id.
 */
package com.twitter.g25kubi.skywars.controllers;

import com.twitter.g25kubi.skywars.SkyWars;
import com.twitter.g25kubi.skywars.creator.ConfigCreator;
import com.twitter.g25kubi.skywars.entity.cosmetics.Trails;
import com.twitter.g25kubi.skywars.utilities.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;

public class TrailsController extends LogUtils {

    private static TrailsController controller;
    private ConfigCreator config;
    private Map<String, Trails> trailsMap;

    public static TrailsController getController() {
        if(controller == null)   controller = new TrailsController();
        return controller;
    }

    public TrailsController() {
        this.config = SkyWars.getTrails();
        this.trailsMap = new HashMap<>();
    }

    public void start() {
        // getKeys(false) yields only top-level keys, so each key names one trail section.
        config.getKeys(false).forEach(trail -> {
            if(trail == null) return;
            if(trail.isEmpty())  return;
            if(trailsMap.containsKey(trail))  return;
            register(trail, config.getConfigurationSection(trail));
        });
        print("&bloaded trails: &f" +  trailsMap.size());
    }

    public void reload() {
        trailsMap.clear();
        config.reloadConfig();
        config.getKeys(false).forEach(name -> {
            if(name.isEmpty()) return;
            if(trailsMap.containsKey(name))  return;
            register(name, config.getConfigurationSection(name));
        });
    }

    public void register(String trail, ConfigurationSection configuration) {
        // Missing entries fall back to Bukkit defaults: null for the strings and 0 for id and
        // cost.
        String subname = configuration.getString("subname");
        int id = configuration.getInt("id");
        int cost = configuration.getInt("cost");
        String permission = configuration.getString("permission");
        String type = configuration.getString("type");
        trailsMap.put(trail, new Trails(subname, id, cost, permission, type));
    }

    public Trails getById(int id) {
        // If two trails share an id, HashMap iteration order decides which one is returned.
        for(Trails trails : trailsMap.values()) {
            if(trails.getId() != id) continue;
            return trails;
        }
        return null;
    }

    public void shutdown() {
        trailsMap.clear();
    }

    /**
     * Returns the live map, so changes made through it alter the controller's state.
     */
    public Map<String, Trails> getTrailsMap() {
        return trailsMap;
    }
}
