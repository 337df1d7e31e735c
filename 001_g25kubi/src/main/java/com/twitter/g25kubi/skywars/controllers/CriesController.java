/*
 * Holds the death-cry cosmetics read from the top-level sections of the config that
 * SkyWars.getCries supplies, keyed by section name. One shared instance is made lazily. start
 * fills the map and logs the count, reload clears it and rereads the config from disk first, and
 * getById and getData read it.
 */
package com.twitter.g25kubi.skywars.controllers;

import com.twitter.g25kubi.skywars.SkyWars;
import com.twitter.g25kubi.skywars.creator.ConfigCreator;
import com.twitter.g25kubi.skywars.entity.cosmetics.Cries;
import com.twitter.g25kubi.skywars.utilities.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;

public class CriesController extends LogUtils {
    private static CriesController controller;

    private ConfigCreator config;
    private Map<String, Cries> data;

    public static CriesController getController() {
        if (controller == null) {
            controller = new CriesController();
        }
        return controller;
    }

    public CriesController() {
        config = SkyWars.getCries();
        data = new HashMap<>();
    }

    public void start() {
        // Only top-level keys are read, and each is expected to name a section holding subname,
        // id, cost, permission and sound.
        config.getKeys(false).forEach(s -> {
            if (s == null) {
                return;
            }
            if (s.isEmpty()) {
                return;
            }
            if (data.containsKey(s)) {
                return;
            }

            register(s, config.getConfigurationSection(s));
        });
        print("&bloaded death cries: &f" + data.size());
    }

    public void reload() {
        data.clear();
        // The config is reread before the loop so that edits on disk are seen; without it the
        // cached values would just be registered again.
        config.reloadConfig();

        config.getKeys(false).forEach(s -> {
            if (s.isEmpty()) {
                return;
            }
            if (data.containsKey(s)) {
                return;
            }

            register(s, config.getConfigurationSection(s));
        });
    }

    public void register(String name, ConfigurationSection configuration) {
        String subname = configuration.getString("subname");
        int id = configuration.getInt("id");
        int cost = configuration.getInt("cost");
        String permission = configuration.getString("permission");
        // The sound name is stored upper-cased, so "note" becomes "NOTE".
        String sound = configuration.getString("sound").toUpperCase();

        data.put(name, new Cries(subname, id, cost, permission, sound));
    }

    public Cries getById(int id) {
        // Same linear scan as the other controllers, returning null when no id matches.
        for (Cries cries : data.values()) {
            if (cries.getId() == id) {
                return cries;
            }
        }
        return null;
    }

    public void shutdown() {
        data.clear();
    }

    public Map<String, Cries> getData() {
        return data;
    }
}
