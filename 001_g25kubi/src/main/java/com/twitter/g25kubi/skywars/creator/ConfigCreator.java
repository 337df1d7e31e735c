/*
 * Wraps one YAML file in the plugin's data folder. On construction it copies the plugin's bundled
 * resource of the same name into place if the file is absent, then loads it into memory. Every
 * write method saves the whole file straight away and returns whether that save worked. Read
 * methods only query the loaded copy, so edits made on disk show up only after reloadConfig.
 */
package com.twitter.g25kubi.skywars.creator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public class ConfigCreator {

    private String resourceName;
    private File file;
    private FileConfiguration config;

    public ConfigCreator(Plugin plugin, String name) {

        // The resource name doubles as the path inside the data folder and inside the plugin jar,
        // so the two must match.
        this.resourceName = name + ".yml";
        this.file = new File(plugin.getDataFolder(), resourceName);

        // Copy the bundled default resource into the data folder on first use
        if(!file.exists()) {
            try {

                // Only the immediate parent directory is created here.
                file.getParentFile().mkdir();
                file.createNewFile();

                // Both streams are closed even when the resource is missing or a read fails.
                try (InputStream in = plugin.getResource(resourceName);
                     OutputStream out = new FileOutputStream(file)) {

                    byte[] buf = new byte[710];
                    int len;

                    // read returns -1 at end of stream, so the loop stops once nothing more is
                    // read.
                    while ((len = in.read(buf)) > 0) {
                        out.write(buf, 0, len);
                    }
                }

            } catch (Exception ex) {}

        }
        // Loading runs whether or not the copy above succeeded.
        this.config = YamlConfiguration.loadConfiguration(file);

    }

    public ConfigCreator(Plugin plugin, String file, String name) {
        // Builds a nested resource name, e.g. file "arenas" and name "map1" give
        // "arenas/map1.yml".
        this(plugin, file + "/" + name);
    }

    public boolean createSection(String value) {
        config.createSection(value);
        return saveConfig();
    }

    public boolean set(String path, Object value) {
        // Setting a value persists the whole file at once, so several calls mean several full
        // saves.
        config.set(path, value);
        return saveConfig();
    }

    public boolean contains(String value) {
        return config.contains(value);
    }

    public Object get(String value) {
        return config.get(value);
    }

    public double getDouble(String value) {
        return config.getDouble(value);
    }

    public int getInt(String value) {
        return config.getInt(value);
    }

    public String getString(String value) {
        return config.getString(value);
    }

    public String getStringColor(String value) {
        // Turns '&' colour codes into Bukkit colour codes.
        return ChatColor.translateAlternateColorCodes('&', config.getString(value));
    }

    public boolean getBoolean(String value) {
        return config.getBoolean(value);
    }

    public List<String> getStringList(String value) {
        return config.getStringList(value);
    }

    public List<String> getStringListColor(String value) {
        List<String> list = config.getStringList(value);
        // Rewrites the list returned by the configuration in place rather than building a new one.
        list.replaceAll(string -> ChatColor.translateAlternateColorCodes('&', string));
        return list;
    }

    public ConfigurationSection getConfigurationSection(String value) {
        return config.getConfigurationSection(value);
    }

    public boolean isSet(String value) {
        return config.isSet(value);
    }

    public Set<String> getKeys(boolean deep) {
        return config.getKeys(deep);
    }

    public boolean saveConfig() {
        try {
            config.save(file);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    public boolean reloadConfig() {
        try {
            // Replaces the in-memory contents with what is on disk; a failed load yields false.
            config.load(file);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

}
