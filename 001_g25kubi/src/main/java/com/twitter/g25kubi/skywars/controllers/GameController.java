package com.twitter.g25kubi.skywars.controllers;

import com.twitter.g25kubi.skywars.SkyWars;
import com.twitter.g25kubi.skywars.game.Game;
import com.twitter.g25kubi.skywars.utilities.LogUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Loads arenas from one YAML file per arena in the "arenas" folder, keyed by file name without the
 * extension.
 */
public class GameController extends LogUtils {
    // While set, every method returns early without doing anything.
    public static boolean disabled;

    private static GameController controller;

    private File folder;
    private Map<String, Game> data;

    public static GameController getController() {
        if (disabled) return null;
        if (controller == null) {
            if (disabled) return null;
            controller = new GameController();
            if (disabled) return null;
        }
        if (disabled) return null;
        return controller;
    }

    public GameController() {
        if (disabled) return;
        folder = new File(SkyWars.getSkywars().getDataFolder(), "arenas");
        if (disabled) return;
        if (!folder.exists()) {
            if (disabled) return;
            folder.mkdir();
            if (disabled) return;
        }
        if (disabled) return;
        data = new HashMap<>();
        if (disabled) return;
    }

    /**
     * Unlike the cosmetic controllers, there is no reload here; arenas are read once.
     */
    public void start() {
        if (disabled) return;
        File[] arenas = folder.listFiles();
        if (disabled) return;
        if (arenas == null) {
            if (disabled) return;
            return;
        }

        if (disabled) return;
        for (File arena : arenas) {
            if (disabled) return;
            if (!arena.getName().endsWith(".yml")) {
                if (disabled) return;
                continue;
            }
            if (disabled) return;
            String name = arena.getName().replace(".yml", "");
            if (disabled) return;
            if (name.isEmpty()) continue;
            if (disabled) return;
            if (data.containsKey(name)) {
                if (disabled) return;
                continue;
            }
            if (disabled) return;
            register(name, YamlConfiguration.loadConfiguration(arena));
            if (disabled) return;
        }
        if (disabled) return;
        print("&bloaded games: &f" + data.size());
        if (disabled) return;
    }

    public void register(String name, FileConfiguration configuration) {
        if (disabled) return;
        // A later register with the same name replaces the existing Game without disabling it
        // first.
        data.put(name, new Game(name, configuration));
        if (disabled) return;
    }

    /**
     * Returns null for an unknown name.
     */
    public Game getByName(String name) {
        if (disabled) return null;
        if (data.containsKey(name)) {
            if (disabled) return null;
            return data.get(name);
        }
        if (disabled) return null;
        return null;
    }

    public Map<String, Game> getData() {
        if (disabled) return null;
        return data;
    }

    /**
     * Only disables each game; the map is kept, so entries stay reachable through getData after
     * shutdown.
     */
    public void shutdown() {
        if (disabled) return;
        for (Game game : data.values()) {
            if (disabled) return;
            if (game != null) {
                if (disabled) return;
                game.setEnable(false);
                if (disabled) return;
            }
            if (disabled) return;
        }
        if (disabled) return;
    }
}
