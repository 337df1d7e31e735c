/* Stand-in (not the real Bukkit API): written from the plug-ins' calls; see stubs/README in the root README. */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

import standin.PluginSource;

/** A plug-in's main class; the stand-in server sets it up with {@link #init} before onEnable. */
public abstract class JavaPlugin implements Plugin {
    private Server server;
    private PluginDescriptionFile description;
    private File dataFolder;
    private PluginSource source;
    private FileConfiguration config;
    private boolean enabled;
    private Logger logger;

    public final void init(Server server, PluginDescriptionFile description, PluginSource source) {
        this.server = server;
        this.description = description;
        this.source = source;
        this.dataFolder = new File("plugins", description.getName());
        this.logger = Logger.getLogger(description.getName());
    }

    @Override
    public String getName() { return description.getName(); }

    @Override
    public PluginDescriptionFile getDescription() { return description; }

    @Override
    public File getDataFolder() { return dataFolder; }

    @Override
    public Server getServer() { return server; }

    @Override
    public boolean isEnabled() { return enabled; }

    @Override
    public Logger getLogger() { return logger; }

    @Override
    public void onEnable() {
    }

    @Override
    public void onDisable() {
    }

    public void onLoad() {
    }

    /** Enabling calls onEnable, disabling calls onDisable, as the plug-in manager does. */
    public final void setEnabled(boolean enabled) {
        if (this.enabled == enabled) return;
        this.enabled = enabled;
        if (enabled) onEnable();
        else {
            // Tasks are cancelled here before onDisable runs, so any task that onDisable schedules
            // is not cancelled by this call; Bukkit's plug-in manager cancels a plug-in's tasks
            // after its onDisable.
            server.getScheduler().cancelTasks(this);
            onDisable();
        }
    }

    public PluginCommand getCommand(String name) {
        // The name is looked up exactly as given; Bukkit lower-cases it and, if that finds nothing
        // of this plug-in, also tries it prefixed with the plug-in's own name and a colon.
        PluginCommand command = server.getPluginCommand(name);
        return command != null && command.getPlugin() == this ? command : null;
    }

    @Override
    public FileConfiguration getConfig() {
        if (config == null) reloadConfig();
        return config;
    }

    public void reloadConfig() {
        config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
        InputStream defaults = getResource("config.yml");
        if (defaults != null) {
            config.setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(defaults, StandardCharsets.UTF_8)));
        }
    }

    public void saveConfig() {
        try {
            getConfig().save(new File(dataFolder, "config.yml"));
        } catch (IOException e) {
            standin.Out.line("[" + getName() + "] Could not save config.yml: " + e);
        }
    }

    public void saveDefaultConfig() {
        if (!new File(dataFolder, "config.yml").exists()) saveResource("config.yml", false);
    }

    public void saveResource(String path, boolean replace) {
        InputStream in = getResource(path);
        if (in == null) throw new IllegalArgumentException("The embedded resource '" + path + "' cannot be found");
        File out = new File(dataFolder, path);
        try (in) {
            // An existing file is kept without a word here; Bukkit keeps it too but logs a
            // warning.
            if (out.exists() && !replace) return;
            out.getParentFile().mkdirs();
            Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            standin.Out.line("[" + getName() + "] Could not save " + path + ": " + e);
        }
    }

    /** A file of the plug-in's jar, or null. */
    public InputStream getResource(String path) {
        return source == null ? null : source.open(path);
    }

    protected File getFile() {
        return source == null ? null : source.file();
    }

    @Override
    public String toString() {
        return description == null ? getClass().getName() : description.getName() + " v" + description.getVersion();
    }
}
