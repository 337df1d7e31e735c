package com.twitter.g25kubi.skywars.controllers;

import com.twitter.g25kubi.skywars.SkyWars;
import com.twitter.g25kubi.skywars.entity.cosmetics.VictoryDance;
import com.twitter.g25kubi.skywars.utilities.LogUtils;
import com.twitter.g25kubi.skywars.utilities.Utils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads victory dances from jar files in the "victoryDances" folder, one VictoryDance
 * implementation per jar, keyed by file name.
 */
public class DancesController extends LogUtils {
    // While set, every method returns early without doing anything.
    public static boolean disabled;

    private static DancesController controller;

    private File folder;
    private Map<String, VictoryDance> data;

    public static DancesController getController() {
        if (disabled) return null;
        if (controller == null) {
            if (disabled) return null;
            controller = new DancesController();
            if (disabled) return null;
        }
        if (disabled) return null;
        return controller;
    }

    public DancesController() {
        if (disabled) return;
        folder = new File(SkyWars.getSkywars().getDataFolder(), "victoryDances");
        if (disabled) return;
        if (!folder.exists()) {
            if (disabled) return;
            // mkdirs also creates missing parent folders; unlike the cages folder, nothing is
            // seeded.
            folder.mkdirs();
            if (disabled) return;
        }
        if (disabled) return;
        data = new HashMap<>();
        if (disabled) return;
    }

    public void start() {
        if (disabled) return;
        File[] dances = folder.listFiles();
        if (disabled) return;
        if (dances == null) {
            if (disabled) return;
            return;
        }

        if (disabled) return;
        for (File dance : dances) {
            if (disabled) return;
            if (!dance.getName().endsWith(".jar")) {
                if (disabled) return;
                continue;
            }
            if (disabled) return;
            // Removes every ".jar" occurrence, so "x.jar.jar" maps to "x".
            String name = dance.getName().replace(".jar", "");
            if (disabled) return;
            if (name.isEmpty()) continue;
            if (disabled) return;
            if (data.containsKey(name)) {
                if (disabled) return;
                continue;
            }
            if (disabled) return;
            register(name, dance);
            if (disabled) return;
        }
        if (disabled) return;
        print("&bloaded dances: &f" + data.size());
        if (disabled) return;
    }

    /**
     * Clears first, so a jar that now fails to load is simply absent afterwards.
     */
    public void reload() {
        if (disabled) return;
        data.clear();
        if (disabled) return;

        File[] dances = folder.listFiles();
        if (disabled) return;
        if (dances == null) {
            if (disabled) return;
            return;
        }

        if (disabled) return;
        for (File dance : dances) {
            if (disabled) return;
            if (!dance.getName().endsWith(".jar")) {
                if (disabled) return;
                continue;
            }
            if (disabled) return;
            String name = dance.getName().replace(".jar", "");
            if (disabled) return;
            if (name.isEmpty()) continue;
            if (disabled) return;
            if (data.containsKey(name)) {
                if (disabled) return;
                continue;
            }
            if (disabled) return;
            register(name, dance);
            if (disabled) return;
        }
        if (disabled) return;
    }

    public void register(String name, File file) {
        if (disabled) return;
        try {
            if (disabled) return;
            // The found class must have a public no-argument constructor; any failure, including a
            // missing class or a failing constructor, lands in the catch.
            VictoryDance dance = (VictoryDance) Utils.findClass(file, VictoryDance.class).getConstructor().newInstance();
            if (disabled) return;
            data.put(name, dance);
            if (disabled) return;
        } catch (Exception e) {
            if (disabled) return;
            // A broken jar is reported and skipped; the loop continues with the next file.
            print("&cVictory dance not found!");
            if (disabled) return;
            return;
        }
        if (disabled) return;
    }

    /**
     * Ids come from each dance instance; on duplicates the result depends on HashMap order.
     */
    public VictoryDance getById(int id) {
        if (disabled) return null;
        for (VictoryDance victoryDance : data.values()) {
            if (disabled) return null;
            if (victoryDance.getId() == id) {
                if (disabled) return null;
                return victoryDance;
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

    public Map<String, VictoryDance> getData() {
        if (disabled) return null;
        return data;
    }
}
