/*
 * Loads kill-effect implementations from jar files in the plugin's killEffects folder, which is
 * created if it does not exist. Each jar is registered under its file name without the ".jar"
 * extension. register finds a KillEffects class inside the jar through Utils.findClass and builds
 * it with its public no-argument constructor. Loaded effects sit in a name-keyed map and are
 * looked up by numeric id through getById. reload clears the map and scans the folder again.
 */
package com.twitter.g25kubi.skywars.controllers;

import com.twitter.g25kubi.skywars.SkyWars;
import com.twitter.g25kubi.skywars.entity.cosmetics.KillEffects;
import com.twitter.g25kubi.skywars.utilities.LogUtils;
import com.twitter.g25kubi.skywars.utilities.Utils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import lombok.Getter;

public class KillEffectsController extends LogUtils {

    private static KillEffectsController controller;

    private File folder;
    @Getter
    private Map<String, KillEffects> data;

    public static KillEffectsController getController() {
        // created lazily on first access
        if (controller == null) {
            controller = new KillEffectsController();
        }
        return controller;
    }

    public KillEffectsController() {
        folder = new File(SkyWars.getSkywars().getDataFolder(), "killEffects");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        data = new HashMap<>();
    }

    public void start() {
        File[] killEffects = folder.listFiles();
        // listFiles returns null when the folder cannot be listed, and in that case nothing is
        // loaded.
        if (killEffects == null) return;
        for (File killEffect : killEffects) {
            if (!killEffect.getName().endsWith(".jar")) continue;
            // replace removes every ".jar" occurrence, so "fire.jar" becomes "fire"; a file named
            // just ".jar" gives an empty name and is skipped.
            String name = killEffect.getName().replace(".jar", "");
            if (name.isEmpty()) continue;
            if (data.containsKey(name)) continue;
            register(name, killEffect);
        }
        print("&bloaded killEffects: &f" + data.size());
    }

    public void reload() {
        data.clear();
        File[] killEffects = folder.listFiles();
        if (killEffects == null) return;
        for (File killEffect : killEffects) {
            if (!killEffect.getName().endsWith(".jar")) continue;
            String name = killEffect.getName().replace(".jar", "");
            if (name.isEmpty()) continue;
            if (data.containsKey(name)) continue;
            register(name, killEffect);
        }
    }

    public void register(String name, File file) {
        try {
            KillEffects  killEffects = Utils.findClass(file, KillEffects.class).getConstructor().newInstance();
            data.put(name, killEffects);
        } catch (Exception e) {
                print("&cKillEffects not found!");
        }
    }

    /**
     * Linear scan over all loaded effects. If several share an id, the one HashMap iteration
     * reaches first is returned; null means no effect has that id.
     */
    public KillEffects getById(int id) {
        for (KillEffects killEffects : data.values()) {
            if (killEffects.getId() == id) return killEffects;
        }
        return null;
    }

    public void shutdown() {
        data.clear();
    }
}
