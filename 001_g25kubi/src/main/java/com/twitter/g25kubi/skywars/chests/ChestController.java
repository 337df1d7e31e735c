/*
 * Keeps one shared registry of chest loot setups, each read from a YAML file in the plugin's
 * chests folder and keyed by its file name without the extension. getController creates the
 * instance on first call, and the constructor prepares the folder. start must then run to fill the
 * map. reload empties the map and reads the folder again, shutdown only empties it, and getByName
 * looks a setup up for callers. Every file goes through register, which builds a Chests object
 * from it.
 */
package com.twitter.g25kubi.skywars.chests;

import com.twitter.g25kubi.skywars.SkyWars;
import com.twitter.g25kubi.skywars.utilities.LogUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class ChestController extends LogUtils {

    /**
     * Single shared instance, created lazily by getController and handed back on every later call.
     */
    private static ChestController controller;
    private File folder;
    /**
     * Maps setup name to its loaded loot tables; start and reload fill it, and reload and shutdown
     * empty it.
     */
    private Map<String, Chests> chestsMap;

    public static ChestController getController() {
        if (controller == null)
            controller = new ChestController();
        return controller;
    }

    public ChestController() {
        // Loot files live in a chests subfolder of the plugin's data folder.
        this.folder = new File(SkyWars.getSkywars().getDataFolder(), "chests");
        // Only when the folder is missing is it created and seeded with the bundled Default.yml;
        // passing false to saveResource keeps any existing copy.
        if (!this.folder.exists()) {
            folder.mkdir();;
            SkyWars.getSkywars().saveResource("chests/Default.yml", false);
        }
        chestsMap = new HashMap<>();
    }

    public void start() {
        // listFiles gives null when the path is not a readable directory, and then nothing is
        // loaded and no count is printed.
        File[] chests = folder.listFiles();
        if (chests == null)
            return;
        for (File chest : chests) {
            if (!chest.getName().endsWith(".yml"))
                continue;
            // replace strips every occurrence, not just the suffix: Default.yml gives Default,
            // while a.yml.yml gives a.
            String name = chest.getName().replace(".yml", "");
            // A file named just .yml yields an empty name and is skipped.
            if (name.isEmpty())
                continue;
            // When two files map to the same name, the one listFiles returned first wins. Because
            // start never clears the map, entries from an earlier call are kept rather than
            // reloaded.
            if (this.chestsMap.containsKey(name))
                continue;
            register(name, YamlConfiguration.loadConfiguration(chest));
        }
        print("&bloaded chests: &f" + this.chestsMap.size());
    }

    public void reload() {
        // Clearing first drops setups whose files were deleted or no longer pass register. Unlike
        // start, no count is logged afterwards.
        this.chestsMap.clear();
        File[] chests = folder.listFiles();
        if (chests == null)
            return;
        for (File chest : chests) {
            if (!chest.getName().endsWith(".yml"))
                continue;
            String name = chest.getName().replace(".yml", "");
            if (name.isEmpty())
                continue;
            if (this.chestsMap.containsKey(name))
                continue;
            register(name, YamlConfiguration.loadConfiguration(chest));
        }
    }

    /**
     * A configuration missing any of the four loot sections is ignored without a message, so an
     * incomplete file leaves no entry. A valid one replaces any entry already stored under the
     * same name.
     */
    public void register(String name, FileConfiguration configuration) {
        if (!configuration.isSet("basic"))
            return;
        if (!configuration.isSet("normal"))
            return;
        if (!configuration.isSet("insane"))
            return;
        if (!configuration.isSet("refill"))
            return;
        this.chestsMap.put(name, new Chests(name, configuration));
    }

    /**
     * Returns null for an unknown name, and also for a file that failed the register check.
     */
    public Chests getByName(String name) {
        return this.chestsMap.get(name);
    }

    public void shutdown() {
        this.chestsMap.clear();
    }

    /**
     * Returns the live map itself, so changes made by callers change the registry.
     */
    public Map<String, Chests> getChestsMap() {
        return this.chestsMap;
    }
}
