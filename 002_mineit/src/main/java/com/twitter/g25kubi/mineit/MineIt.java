/*
 * Bukkit entry point for the mine plugin. On enable it writes missing default config keys, caches
 * the messages section and prints a console banner. It then builds the MineManager, starts it
 * after a short delay, registers the block and player listeners, creates SetupUtil, schedules
 * SyncTask and binds the "mine" command to CommandManager. Other classes reach the manager, the
 * setup helper and the messages through the getters. On disable the manager is shut down.
 */
package com.twitter.g25kubi.mineit;

import com.twitter.g25kubi.mineit.cmd.CommandManager;
import com.twitter.g25kubi.mineit.listeners.BlockListener;
import com.twitter.g25kubi.mineit.listeners.PlayerListener;
import com.twitter.g25kubi.mineit.manager.MineManager;
import com.twitter.g25kubi.mineit.util.SetupUtil;
import com.twitter.g25kubi.mineit.util.SyncTask;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class MineIt extends JavaPlugin {

    private MineManager mineManager;
    private SetupUtil setupUtil;
    private ConfigurationSection messages;

    @Override
    public void onEnable() {
        // copyDefaults(true) merges the default values bundled in the jar into the loaded config,
        // so saveConfig writes any missing keys to disk.
        getConfig().options().copyDefaults(true);
        saveConfig();
        // Cached here and again by reloadConfig, which ReloadCmd calls.
        messages = getConfig().getConfigurationSection("messages");
        getServer().getConsoleSender().sendMessage("§7--------------------------------");
        getServer().getConsoleSender().sendMessage("§eBerry§fMineIt: ");
        getServer().getConsoleSender().sendMessage(" ");
        getServer().getConsoleSender().sendMessage("§eBy: §fExampleDev");
        getServer().getConsoleSender().sendMessage("§eVersion: §f" + getDescription().getVersion());
        getServer().getConsoleSender().sendMessage(" ");
        getServer().getConsoleSender().sendMessage("§7--------------------------------");

        mineManager = new MineManager(this);
        // Start the mines a few ticks after enabling
        new BukkitRunnable() {
            public void run() {
                mineManager.start();
            }
        }.runTaskLater(this, 5L);


        PluginManager pluginManager = getServer().getPluginManager();
        pluginManager.registerEvents(new BlockListener(this), this);
        pluginManager.registerEvents(new PlayerListener(this), this);

        setupUtil = new SetupUtil(this);
        // SyncTask runs on the main thread every 20 ticks, first after 20, which is about once a
        // second at the normal tick rate.
        getServer().getScheduler().scheduleSyncRepeatingTask(this, new SyncTask(this), 20L, 20L);

        getCommand("mine").setExecutor(new CommandManager(this));
    }

    @Override
    public void reloadConfig() {
        // Refreshing messages after the reload makes getMessages return the new section instead of
        // the one cached in onEnable.
        super.reloadConfig();
        messages = getConfig().getConfigurationSection("messages");
    }

    @Override
    public void onDisable() {
        mineManager.shutdown();
    }

    public MineManager getMineManager() {
        return mineManager;
    }

    public SetupUtil getSetupUtil() {
        return setupUtil;
    }

    public ConfigurationSection getMessages() {
        return messages;
    }
}
