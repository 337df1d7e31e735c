package com.twitter.g25kubi.skywars.controllers;

import com.twitter.g25kubi.skywars.SkyWars;
import com.twitter.g25kubi.skywars.entity.cosmetics.Cages;
import com.twitter.g25kubi.skywars.utilities.LogUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Loads cage cosmetics from one YAML file per cage in the "cages" folder, keyed by file name
 * without the extension.
 */
public class CagesController extends LogUtils {
    // While set, every method returns early without doing anything.
    public static boolean disabled;

    private static CagesController controller;

    private File folder;
    private Map<String, Cages> data;

    /**
     * Lazily creates the single shared instance; returns null whenever disabled is set, including
     * when it becomes set during construction.
     */
    public static CagesController getController() {
        if (disabled) return null;
        if (controller == null) {
            if (disabled) return null;
            controller = new CagesController();
            if (disabled) return null;
        }
        if (disabled) return null;
        return controller;
    }

    public CagesController() {
        if (disabled) return;
        // The folder and seed files are only created when the folder is absent, so an existing
        // empty folder gets no Glass defaults.
        folder = new File(SkyWars.getSkywars().getDataFolder(), "cages");
        if (disabled) return;
        if (!folder.exists()) {
            if (disabled) return;
            folder.mkdir();
            if (disabled) return;
            // The false flag leaves any file already on disk untouched.
            SkyWars.getSkywars().saveResource("cages/Glass.yml", false);
            if (disabled) return;
            SkyWars.getSkywars().saveResource("schematics/Glass.yml", false);
            if (disabled) return;
        }
        if (disabled) return;
        data = new HashMap<>();
        if (disabled) return;
    }

    public void start() {
        if (disabled) return;
        File[] cages = folder.listFiles();
        if (disabled) return;
        if (cages == null) {
            if (disabled) return;
            return;
        }

        if (disabled) return;
        for (File cage : cages) {
            if (disabled) return;
            if (!cage.getName().endsWith(".yml")) {
                if (disabled) return;
                continue;
            }
            if (disabled) return;
            // replace removes every ".yml" in the name, not just the suffix, so "a.yml.yml"
            // becomes "a".
            String name = cage.getName().replace(".yml", "");
            if (disabled) return;
            // A file named only ".yml" yields an empty key and is skipped.
            if (name.isEmpty()) continue;
            if (disabled) return;
            // The first file listed under a name wins; later duplicates are ignored.
            if (data.containsKey(name)) {
                if (disabled) return;
                continue;
            }
            if (disabled) return;
            register(name, YamlConfiguration.loadConfiguration(cage));
            if (disabled) return;
        }
        if (disabled) return;
        print("&bloaded cages: &f" + data.size());
        if (disabled) return;
    }

    /**
     * Clears before rescanning, so a cage whose file was deleted disappears; if the listing fails
     * the map stays empty.
     */
    public void reload() {
        if (disabled) return;
        data.clear();
        if (disabled) return;

        File[] cages = folder.listFiles();
        if (disabled) return;
        if (cages == null) {
            if (disabled) return;
            return;
        }

        if (disabled) return;
        for (File cage : cages) {
            if (disabled) return;
            if (!cage.getName().endsWith(".yml")) {
                if (disabled) return;
                continue;
            }
            if (disabled) return;
            String name = cage.getName().replace(".yml", "");
            if (disabled) return;
            if (name.isEmpty()) continue;
            if (disabled) return;
            if (data.containsKey(name)) {
                if (disabled) return;
                continue;
            }
            if (disabled) return;
            register(name, YamlConfiguration.loadConfiguration(cage));
            if (disabled) return;
        }
        if (disabled) return;
    }

    public void register(String name, FileConfiguration configuration) {
        if (disabled) return;
        String subname = configuration.getString("subname");
        if (disabled) return;
        int id = configuration.getInt("id");
        if (disabled) return;
        int cost = configuration.getInt("cost");
        if (disabled) return;
        String permission = configuration.getString("permission");
        if (disabled) return;
        // The schematic path is derived from the cage name, e.g. "Glass" gives
        // schematics/Glass.yml; the file is not checked for existence here.
        File schematic = new File(SkyWars.getSkywars().getDataFolder(), "schematics/" + name + ".yml");
        if (disabled) return;
        // A later register with the same name replaces the earlier entry.
        data.put(name, new Cages(subname, id, cost, permission, schematic));
        if (disabled) return;
    }

    /**
     * Returns the first match in map iteration order, which HashMap does not fix, so duplicate ids
     * give no stable result; null when nothing matches.
     */
    public Cages getById(int id) {
        if (disabled) return null;
        for (Cages cages : data.values()) {
            if (disabled) return null;
            if (cages.getId() == id) {
                if (disabled) return null;
                return cages;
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

    public Map<String, Cages> getData() {
        if (disabled) return null;
        return data;
    }
}
