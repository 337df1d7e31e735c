/*
 * Loads plugin settings from the SkyWars plugin's config into fields, picks and initializes the
 * player-data storage backend, and exposes the values through getters. The constructor runs
 * reloadConfig, which can be called again to re-read config.yml and refresh every field from it.
 * Only the spawn and stat-hologram setters write back: they update the shared
 * configuration object and save it to disk. The other setters change in-memory values that the
 * next reload overwrites.
 */
package com.twitter.g25kubi.skywars.config;

import com.twitter.g25kubi.skywars.SkyWars;
import com.twitter.g25kubi.skywars.storage.DataStorage;
import com.twitter.g25kubi.skywars.storage.MySQL;
import com.twitter.g25kubi.skywars.storage.SQLite;
import com.twitter.g25kubi.skywars.utilities.LogUtils;
import com.twitter.g25kubi.skywars.utilities.Utils;

import java.io.File;
import java.io.IOException;

import org.bukkit.Location;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;

public class SkyConfig extends LogUtils {

    /**
     * Held so the location setters and saveConfig write into the same configuration object that
     * reloadConfig read from.
     */
    private FileConfiguration configuration;

    private String dataType;
    private boolean announceUpdate;
    private boolean perTabWorld, placeholderAPI, slimeWorldManager, parties;

    private ConfigurationSection connection;
    private DataStorage dataStorage;
    private Location spawn, statHologram;
    private boolean teleportOnJoin, protectionGuard;

    public SkyConfig() {
        reloadConfig();
    }

    /**
     * Reload the {@link SkyConfig}
     */
    public void reloadConfig() {
        SkyWars.getSkywars().reloadConfig();
        configuration = SkyWars.getSkywars().getConfig();

        // settings.data-player-type must be present, because its value is upper-cased below
        // without a null check.
        dataType = configuration.getString("settings.data-player-type");
        announceUpdate = configuration.getBoolean("settings.announce-update");
        perTabWorld = configuration.getBoolean("settings.per-tab-world");

        placeholderAPI = configuration.getBoolean("dependencies.placeholder-api");
        slimeWorldManager = configuration.getBoolean("dependencies.slime-world-manager");
        parties = configuration.getBoolean("dependencies.parties");

        connection = configuration.getConfigurationSection("connection");
        // Labels are compared against the upper-cased type; anything unmatched falls back to SQLite
        switch (dataType.toUpperCase()) {
            case "SQLite":
                setDataStorage(new SQLite());
                break;
            case "MYSQL":
                setDataStorage(new MySQL(connection));
                break;
            case "Mongo":
                // TODO: MONGODB
                break;
            // For example "mysql" becomes "MYSQL" and picks MySQL with the connection section.
            // "sqlite" becomes "SQLITE", matches no label and lands here, which also stores the
            // type as "SQLITE".
            default:
                setDataStorage(new SQLite());
                setDataType("SQLITE");
                break;
        }
        // Runs after the switch, so the chosen backend prepares its database on every reload.
        dataStorage.createDatabase();

        // Lobby locations are stored in the file as strings and turned into Location objects by
        // Utils.getLocation.
        spawn = Utils.getLocation(configuration.getString("lobby-options.spawn"));
        statHologram = Utils.getLocation(configuration.getString("lobby-options.stat-hologram"));
        teleportOnJoin = configuration.getBoolean("lobby-options.teleport-on-join");
        protectionGuard = configuration.getBoolean("lobby-options.protection-guard");
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public boolean isAnnounceUpdate() {
        return announceUpdate;
    }

    public boolean isPerTabWorld() {
        return perTabWorld;
    }

    public boolean isPlaceholderAPI() {
        return placeholderAPI;
    }

    /**
     * Changes only the in-memory flag and writes nothing to the file, so the next reloadConfig
     * restores the configured value.
     */
    public void setPlaceholderAPI(boolean placeholderAPI) {
        this.placeholderAPI = placeholderAPI;
    }

    public boolean isSlimeWorldManager() {
        return slimeWorldManager;
    }

    public void setSlimeWorldManager(boolean slimeWorldManager) {
        this.slimeWorldManager = slimeWorldManager;
    }

    public boolean isParties() {
        return parties;
    }

    public void setParties(boolean parties) {
        this.parties = parties;
    }

    public ConfigurationSection getConnection() {
        return connection;
    }

    public DataStorage getDataStorage() {
        return dataStorage;
    }

    public void setDataStorage(DataStorage dataStorage) {
        this.dataStorage = dataStorage;
    }

    public Location getSpawn() {
        return spawn;
    }

    public void setSpawn(Location spawn) {
        // The field keeps a copy, so later changes to the caller's Location do not move the stored
        // spawn.
        this.spawn = spawn.clone();
        configuration.set("lobby-options.spawn", Utils.toLocation(spawn));
        saveConfig();
    }

    public Location getStatHologram() {
        return statHologram;
    }

    public void setStatHologram(Location statHologram) {
        this.statHologram = statHologram.clone();
        configuration.set("lobby-options.stat-hologram", Utils.toLocation(statHologram));
        saveConfig();
    }

    public boolean isTeleportOnJoin() {
        return teleportOnJoin;
    }

    public boolean isProtectionGuard() {
        return protectionGuard;
    }

    /**
     * Save the SkyWars config.yml
     *
     * @return true if saved, false if not saved
     */
    private boolean saveConfig() {
        // The path is relative to the server's working directory and is not taken from the
        // plugin's data folder.
        File file = new File("./plugins/SkyWars/config.yml");
        try {
            configuration.save(file);
            return true;
        } catch (IOException e) {
            // On an I/O failure the error is printed and false is returned, while the in-memory
            // field already holds the new value.
            print("&cError: " + e.getMessage());
            return false;
        }
    }

}
