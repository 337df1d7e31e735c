/*
 * Loads victory-dance cosmetics as code: each .jar in the plugin's victoryDances folder is
 * searched for a VictoryDance class, which is instantiated and stored under the jar name without
 * extension. One shared instance is created lazily and makes the folder, with parents, if needed.
 * start loads the jars and logs the count, reload clears the map and loads again, and shutdown
 * empties it.
 */
package com.twitter.g25kubi.skywars.controllers;

import com.twitter.g25kubi.skywars.SkyWars;
import com.twitter.g25kubi.skywars.entity.cosmetics.VictoryDance;
import com.twitter.g25kubi.skywars.utilities.LogUtils;
import com.twitter.g25kubi.skywars.utilities.Utils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class DancesController extends LogUtils {
    private static DancesController controller;

    private File folder;
    private Map<String, VictoryDance> data;

    public static DancesController getController() {
        if (controller == null) {
            controller = new DancesController();
        }
        return controller;
    }

    public DancesController() {
        folder = new File(SkyWars.getSkywars().getDataFolder(), "victoryDances");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        data = new HashMap<>();
    }

    public void start() {
        File[] dances = folder.listFiles();
        if (dances == null) {
            return;
        }

        // listFiles gives no set order, and a name already in the map is skipped, so calling start
        // again never replaces a loaded dance.
        for (File dance : dances) {
            if (!dance.getName().endsWith(".jar")) {
                continue;
            }
            String name = dance.getName().replace(".jar", "");
            if (name.isEmpty()) continue;
            if (data.containsKey(name)) {
                continue;
            }
            register(name, dance);
        }
        print("&bloaded dances: &f" + data.size());
    }

    public void reload() {
        data.clear();

        File[] dances = folder.listFiles();
        if (dances == null) {
            return;
        }

        for (File dance : dances) {
            if (!dance.getName().endsWith(".jar")) {
                continue;
            }
            String name = dance.getName().replace(".jar", "");
            if (name.isEmpty()) continue;
            if (data.containsKey(name)) {
                continue;
            }
            register(name, dance);
        }
    }

    public void register(String name, File file) {
        try {
            // The class found must have a public no-argument constructor; any failure in the
            // lookup, the construction or the cast is caught, a message is printed and the jar is
            // left out of the map.
            VictoryDance dance = (VictoryDance) Utils.findClass(file, VictoryDance.class).getConstructor().newInstance();
            data.put(name, dance);
        } catch (Exception e) {
            print("&cVictory dance not found!");
            return;
        }
    }

    public VictoryDance getById(int id) {
        // Ids come from each dance instance itself rather than from a config file.
        for (VictoryDance victoryDance : data.values()) {
            if (victoryDance.getId() == id) {
                return victoryDance;
            }
        }
        return null;
    }

    public void shutdown() {
        data.clear();
    }

    public Map<String, VictoryDance> getData() {
        return data;
    }
}
