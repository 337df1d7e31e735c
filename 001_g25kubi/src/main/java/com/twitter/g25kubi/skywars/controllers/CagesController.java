/*
 * Keeps an in-memory registry of cage cosmetics read from the YAML files in the plugin's cages
 * folder, keyed by file name without extension. One shared instance is made on the first
 * getController call, and its constructor makes sure the folder exists. start fills the map and
 * logs the count, reload clears and refills it, and shutdown empties it, while getById and getData
 * read it.
 */
package com.twitter.g25kubi.skywars.controllers;

import com.twitter.g25kubi.skywars.SkyWars;
import com.twitter.g25kubi.skywars.entity.cosmetics.Cages;
import com.twitter.g25kubi.skywars.utilities.LogUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class CagesController extends LogUtils {
    private static CagesController controller;

    private File folder;
    private Map<String, Cages> data;

    /**
     * Lazily creates the single shared instance.
     */
    public static CagesController getController() {
        if (controller == null) {
            controller = new CagesController();
        }
        return controller;
    }

    public CagesController() {
        folder = new File(SkyWars.getSkywars().getDataFolder(), "cages");
        // The default Glass cage and its schematic are copied only when the folder did not exist,
        // and passing false to saveResource leaves any existing copies alone.
        if (!folder.exists()) {
            folder.mkdir();
            SkyWars.getSkywars().saveResource("cages/Glass.yml", false);
            SkyWars.getSkywars().saveResource("schematics/Glass.yml", false);
        }
        data = new HashMap<>();
    }

    public void start() {
        File[] cages = folder.listFiles();
        if (cages == null) {
            return;
        }

        for (File cage : cages) {
            if (!cage.getName().endsWith(".yml")) {
                continue;
            }
            // replace removes every ".yml" in the name, not only the suffix, so "Glass.yml" gives
            // "Glass" and "a.yml.b.yml" gives "a.b".
            String name = cage.getName().replace(".yml", "");
            if (name.isEmpty()) continue;
            if (data.containsKey(name)) {
                continue;
            }
            register(name, YamlConfiguration.loadConfiguration(cage));
        }
        print("&bloaded cages: &f" + data.size());
    }

    public void reload() {
        data.clear();

        File[] cages = folder.listFiles();
        if (cages == null) {
            return;
        }

        for (File cage : cages) {
            if (!cage.getName().endsWith(".yml")) {
                continue;
            }
            String name = cage.getName().replace(".yml", "");
            if (name.isEmpty()) continue;
            if (data.containsKey(name)) {
                continue;
            }
            register(name, YamlConfiguration.loadConfiguration(cage));
        }
    }

    public void register(String name, FileConfiguration configuration) {
        String subname = configuration.getString("subname");
        int id = configuration.getInt("id");
        int cost = configuration.getInt("cost");
        String permission = configuration.getString("permission");
        // The schematic is paired by name, so cages/Glass.yml goes with schematics/Glass.yml, and
        // the file is not checked for existence here; missing id or cost keys read as 0 and
        // missing strings as null.
        File schematic = new File(SkyWars.getSkywars().getDataFolder(), "schematics/" + name + ".yml");
        data.put(name, new Cages(subname, id, cost, permission, schematic));
    }

    public Cages getById(int id) {
        // Linear scan in HashMap order, so if two cages share an id, which one is returned is not
        // fixed; returns null when none matches.
        for (Cages cages : data.values()) {
            if (cages.getId() == id) {
                return cages;
            }
        }
        return null;
    }

    public void shutdown() {
        data.clear();
    }

    public Map<String, Cages> getData() {
        return data;
    }
}
