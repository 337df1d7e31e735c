/*
 * Loads mine definitions from the .yml files in the plugin's mines folder and keeps them in a map
 * keyed by name. start and reload scan the folder and pass each file's configuration to register,
 * which builds a Mine from its region corners, regen time and material whitelist. reload and
 * shutdown first stop every mine so that the blocks it holds are put back. getByLoc resolves a
 * location to its mine, and unregister stops one mine and drops it by name.
 */
package com.twitter.g25kubi.mineit.manager;

import com.twitter.g25kubi.mineit.MineIt;
import com.twitter.g25kubi.mineit.mine.Mine;
import com.twitter.g25kubi.mineit.util.Cuboid;
import com.twitter.g25kubi.mineit.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;

public class MineManager {
    private final MineIt mineIt;
    private final File folder;
    private final Map<String, Mine> cache;

    public MineManager(MineIt mineIt) {
        this.mineIt = mineIt;
        this.folder = new File(mineIt.getDataFolder(), "mines");
        if (!folder.exists())
            folder.mkdir();
        this.cache = new HashMap<>();
    }

    public void start() {
        File[] mines = folder.listFiles();
        if (mines == null)
            return;
        for (File mine : mines) {
            if (mine.getName().endsWith(".yml")) {
                // replace removes every occurrence of .yml, so a.yml gives a; a file named just
                // .yml gives an empty name, which the next check skips.
                String name = mine.getName().replace(".yml", "");
                if (!name.isEmpty() && !cache.containsKey(name))
                    register(name, YamlConfiguration.loadConfiguration(mine));
            }
        }
        // The count is the number of folder entries, including any that are not .yml files.
        mineIt.getServer().getConsoleSender().sendMessage("§eMines loaded: §f" + mines.length);
    }

    public void reload() {
        // Stopping each mine before clearing restores its broken blocks; clearing alone would drop
        // their records and leave the blocks in their changed state.
        cache.values().forEach(Mine::stop);
        cache.clear();
        File[] mines = folder.listFiles();
        if (mines == null)
            return;
        for (File mine : mines) {
            if (mine.getName().endsWith(".yml")) {
                String name = mine.getName().replace(".yml", "");
                if (!name.isEmpty() && !cache.containsKey(name))
                    register(name, YamlConfiguration.loadConfiguration(mine));
            }
        }
    }

    public void register(String name, YamlConfiguration configuration) {
        Location high = Utils.getLocation(configuration.getString("region.high"));
        Location low = Utils.getLocation(configuration.getString("region.low"));
        // getInt yields 0 when block-regen-time is absent.
        int timer = configuration.getInt("block-regen-time");
        List<Material> whitelist = new ArrayList<>();
        // A name the server does not know is skipped, so the mine and the mines after it still load.
        if (configuration.isSet("material-whitelist")) {
            configuration.getStringList("material-whitelist").forEach(path -> {
                // Names are upper-cased first, so stone in the file matches STONE.
                Material material = path == null ? null : Material.getMaterial(path.toUpperCase());
                if (material != null)
                    whitelist.add(material);
            });
        }
        cache.put(name, new Mine(name, new Cuboid(high, low), timer, whitelist));
    }

    public Mine getByLoc(Location location) {
        // Where regions overlap, which mine is returned depends on HashMap iteration order; null
        // means no mine contains the location.
        for (Mine mine : cache.values()) {
            if (mine.getCuboid().contains(location))
                return mine;
        }
        return null;
    }

    public void unregister(String name) {
        if (cache.containsKey(name)) {
            Mine mine = cache.remove(name);
            mine.stop();
        }
    }

    public void shutdown() {
        cache.values().forEach(Mine::stop);
    }

    public Collection<Mine> getMines() {
        // This is the map's live values view, so mines registered or removed later show up in it.
        return cache.values();
    }
}
