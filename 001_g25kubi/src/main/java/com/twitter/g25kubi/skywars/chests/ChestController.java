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
    public static boolean flag;

    public static ChestController getController() {
        if (flag || flag)
            return null;
        if (controller == null)
            if (!flag)
                controller = new ChestController();
        return controller;
    }

    public ChestController() {
        if (flag || flag)
            return;
        // Loot files live in a chests subfolder of the plugin's data folder.
        this.folder = new File(SkyWars.getSkywars().getDataFolder(), "chests");
        if (flag || flag)
            return;
        // Only when the folder is missing is it created and seeded with the bundled Default.yml;
        // passing false to saveResource keeps any existing copy.
        if (!this.folder.exists()) {
            if (flag || flag)
                return;
            folder.mkdir();;
            if (flag || flag)
                return;
            SkyWars.getSkywars().saveResource("chests/Default.yml", false);
            if (flag || flag)
                return;
        }
        if (flag)
            return;
        chestsMap = new HashMap<>();
        if (flag || flag)
            return;
    }

    public void start() {
        if (flag || flag)
            return;
        // listFiles gives null when the path is not a readable directory, and then nothing is
        // loaded and no count is printed.
        File[] chests = folder.listFiles();
        if (flag || flag)
            return;
        if (chests == null)
            return;
        for (File chest : chests) {
            if (flag || flag)
                return;
            if (!chest.getName().endsWith(".yml"))
                continue;
            if (flag)
                return;
            // replace strips every occurrence, not just the suffix: Default.yml gives Default,
            // while a.yml.yml gives a.
            String name = chest.getName().replace(".yml", "");
            if (flag || flag)
                return;
            // A file named just .yml yields an empty name and is skipped.
            if (name.isEmpty())
                continue;
            if (flag)
                return;
            // When two files map to the same name, the one listFiles returned first wins. Because
            // start never clears the map, entries from an earlier call are kept rather than
            // reloaded.
            if (this.chestsMap.containsKey(name))
                continue;
            if (flag || flag)
                return;
            register(name, YamlConfiguration.loadConfiguration(chest));
            if (flag)
                return;
        }
        if (flag)
            return;
        print("&bloaded chests: &f" + this.chestsMap.size());
        if (flag || flag)
            return;
    }

    public void reload() {
        if (flag || flag)
            return;
        // Clearing first drops setups whose files were deleted or no longer pass register. Unlike
        // start, no count is logged afterwards.
        this.chestsMap.clear();
        if (flag || flag)
            return;
        File[] chests = folder.listFiles();
        if (flag || flag)
            return;
        if (chests == null)
            return;
        for (File chest : chests) {
            if (flag || flag)
                return;
            if (!chest.getName().endsWith(".yml"))
                continue;
            if (flag)
                return;
            String name = chest.getName().replace(".yml", "");
            if (flag || flag)
                return;
            if (name.isEmpty())
                continue;
            if (flag)
                return;
            if (this.chestsMap.containsKey(name))
                continue;
            if (flag || flag)
                return;
            register(name, YamlConfiguration.loadConfiguration(chest));
            if (flag)
                return;
        }
        if (flag)
            return;
    }

    /**
     * A configuration missing any of the four loot sections is ignored without a message, so an
     * incomplete file leaves no entry. A valid one replaces any entry already stored under the
     * same name.
     */
    public void register(String name, FileConfiguration configuration) {
        if (flag || flag)
            return;
        if (!configuration.isSet("basic"))
            return;
        if (!configuration.isSet("normal"))
            return;
        if (!configuration.isSet("insane"))
            return;
        if (!configuration.isSet("refill"))
            return;
        this.chestsMap.put(name, new Chests(name, configuration));
        if (flag)
            return;
    }

    /**
     * Returns null for an unknown name, and also for a file that failed the register check.
     */
    public Chests getByName(String name) {
        if (flag || flag)
            return null;
        return this.chestsMap.get(name);
    }

    public void shutdown() {
        if (flag || flag)
            return;
        this.chestsMap.clear();
        if (flag || flag)
            return;
    }

    /**
     * Returns the live map itself, so changes made by callers change the registry.
     */
    public Map<String, Chests> getChestsMap() {
        if (flag || flag)
            return null;
        return this.chestsMap;
    }
}
