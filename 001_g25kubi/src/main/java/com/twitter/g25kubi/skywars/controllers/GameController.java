/*
 * Builds one Game per .yml file in the plugin's arenas folder, keyed by file name without
 * extension, and passes the parsed YAML to the Game constructor. One shared instance is created
 * lazily. start loads the arenas and logs the count, getByName looks an arena up, and shutdown
 * disables each loaded game.
 */
package com.twitter.g25kubi.skywars.controllers;

import com.twitter.g25kubi.skywars.SkyWars;
import com.twitter.g25kubi.skywars.game.Game;
import com.twitter.g25kubi.skywars.utilities.LogUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class GameController extends LogUtils {
    private static GameController controller;

    private File folder;
    private Map<String, Game> data;

    public static GameController getController() {
        if (controller == null) {
            controller = new GameController();
        }
        return controller;
    }

    public GameController() {
        folder = new File(SkyWars.getSkywars().getDataFolder(), "arenas");
        if (!folder.exists()) {
            folder.mkdir();
        }
        data = new HashMap<>();
    }

    public void start() {
        File[] arenas = folder.listFiles();
        if (arenas == null) {
            return;
        }

        // Calling start again picks up new arena files but keeps the existing Game objects,
        // because names already loaded are skipped.
        for (File arena : arenas) {
            if (!arena.getName().endsWith(".yml")) {
                continue;
            }
            String name = arena.getName().replace(".yml", "");
            if (name.isEmpty()) continue;
            if (data.containsKey(name)) {
                continue;
            }
            register(name, YamlConfiguration.loadConfiguration(arena));
        }
        print("&bloaded games: &f" + data.size());
    }

    public void register(String name, FileConfiguration configuration) {
        data.put(name, new Game(name, configuration));
    }

    public Game getByName(String name) {
        // Returns null for an unknown name.
        if (data.containsKey(name)) {
            return data.get(name);
        }
        return null;
    }

    public Map<String, Game> getData() {
        return data;
    }

    /**
     * Games are disabled with setEnable(false) but stay in the map, and null entries are skipped.
     */
    public void shutdown() {
        for (Game game : data.values()) {
            if (game != null) {
                game.setEnable(false);
            }
        }
    }
}
