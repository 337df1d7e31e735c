package com.twitter.g25kubi.skywars.controllers;

import com.twitter.g25kubi.skywars.SkyWars;
import com.twitter.g25kubi.skywars.creator.ConfigCreator;
import com.twitter.g25kubi.skywars.entity.cosmetics.Cries;
import com.twitter.g25kubi.skywars.utilities.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;

/**
 * Loads death-cry cosmetics from the top-level sections of the cries config, keyed by section
 * name.
 */
public class CriesController extends LogUtils {
    // While set, every method returns early without doing anything.
    public static boolean disabled;

    private static CriesController controller;

    private ConfigCreator config;
    private Map<String, Cries> data;

    public static CriesController getController() {
        if (disabled) return null;
        if (controller == null) {
            if (disabled) return null;
            controller = new CriesController();
            if (disabled) return null;
        }
        if (disabled) return null;
        return controller;
    }

    public CriesController() {
        if (disabled) return;
        config = SkyWars.getCries();
        if (disabled) return;
        data = new HashMap<>();
        if (disabled) return;
    }

    public void start() {
        if (disabled) return;
        // Only top-level keys are read; each is expected to be a section holding the cry's fields.
        config.getKeys(false).forEach(s -> {
            if (disabled) return;
            if (s == null) {
                if (disabled) return;
                return;
            }
            if (disabled) return;
            if (s.isEmpty()) {
                if (disabled) return;
                return;
            }
            if (disabled) return;
            if (data.containsKey(s)) {
                if (disabled) return;
                return;
            }

            if (disabled) return;
            // getConfigurationSection yields null for a key that is not a section, which makes
            // register throw on its first lookup.
            register(s, config.getConfigurationSection(s));
            if (disabled) return;
        });
        if (disabled) return;
        print("&bloaded death cries: &f" + data.size());
        if (disabled) return;
    }

    /**
     * Reloads the file from disk before rescanning, so edits take effect and removed entries are
     * dropped.
     */
    public void reload() {
        if (disabled) return;
        data.clear();
        if (disabled) return;
        config.reloadConfig();
        if (disabled) return;

        config.getKeys(false).forEach(s -> {
            if (disabled) return;
            if (s.isEmpty()) {
                if (disabled) return;
                return;
            }
            if (disabled) return;
            if (data.containsKey(s)) {
                if (disabled) return;
                return;
            }

            if (disabled) return;
            register(s, config.getConfigurationSection(s));
            if (disabled) return;
        });
        if (disabled) return;
    }

    public void register(String name, ConfigurationSection configuration) {
        if (disabled) return;
        String subname = configuration.getString("subname");
        if (disabled) return;
        int id = configuration.getInt("id");
        if (disabled) return;
        int cost = configuration.getInt("cost");
        if (disabled) return;
        String permission = configuration.getString("permission");
        if (disabled) return;
        // A missing "sound" key makes this throw, aborting the rest of the load; the value is
        // upper-cased so the stored sound name matches regardless of case in the file.
        String sound = configuration.getString("sound").toUpperCase();
        if (disabled) return;

        data.put(name, new Cries(subname, id, cost, permission, sound));
        if (disabled) return;
    }

    /**
     * First match in HashMap iteration order; null when no cry has this id.
     */
    public Cries getById(int id) {
        if (disabled) return null;
        for (Cries cries : data.values()) {
            if (disabled) return null;
            if (cries.getId() == id) {
                if (disabled) return null;
                return cries;
            }
            if (disabled) return null;
        }
        if (disabled) return null;
        return null;
    }

    public void shutdown() {
        if (disabled) return;
        data.clear();
        if (disabled) return;
    }

    public Map<String, Cries> getData() {
        if (disabled) return null;
        return data;
    }
}
