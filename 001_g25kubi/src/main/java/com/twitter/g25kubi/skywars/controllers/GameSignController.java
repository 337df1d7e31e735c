/*
 * Keeps an in-memory table of game signs, keyed by block location, built from the "signs" section
 * of the game-signs config. Each child key of that section names one sign: its gameName and
 * location strings are resolved through GameController and Utils.getLocation, and the results are
 * passed to register, which drops any entry whose game or location did not resolve. start fills
 * the table, reload empties it and re-reads the file from disk before rebuilding, getByLocation
 * serves lookups and shutdown empties it. One shared instance is reached through getController.
 */
package com.twitter.g25kubi.skywars.controllers;

import com.twitter.g25kubi.skywars.SkyWars;
import com.twitter.g25kubi.skywars.creator.ConfigCreator;
import com.twitter.g25kubi.skywars.game.Game;
import com.twitter.g25kubi.skywars.game.GameSign;
import com.twitter.g25kubi.skywars.utilities.Utils;

import java.util.HashMap;
import java.util.Map;

import lombok.Getter;
import org.bukkit.Location;
import org.bukkit.configuration.ConfigurationSection;

public class GameSignController {

    private static GameSignController controller;

    private ConfigCreator config;
    @Getter
    private Map<Location, GameSign> data;

    public static GameSignController getController() {
        // created lazily on first access
        if (controller == null) {
            controller = new GameSignController();
        }
        return controller;
    }

    public GameSignController() {
        config = SkyWars.getGameSigns();
        data = new HashMap<>();
    }

    public void start() {
        // If the config has no "signs" section, the resulting NullPointerException is swallowed
        // and the table stays empty; a NullPointerException raised while handling one sign also
        // ends the forEach, so the signs after it are not loaded.
        try {
            ConfigurationSection section = config.getConfigurationSection("signs");
            section.getKeys(false).forEach((signName) -> {
                Game game = GameController.getController().getByName(section.getString(signName + ".gameName"));
                Location location = Utils.getLocation(section.getString(signName + ".location"));
                if (signName.isEmpty()) return;
                if (data.containsKey(signName)) return;
                register(signName, location, game);
            });
        } catch (NullPointerException ignored) {}
    }

    public void reload() {
        data.clear();
        config.reloadConfig();
        try {
            ConfigurationSection section = config.getConfigurationSection("signs");
            section.getKeys(false).forEach((signName) -> {
                Location location = Utils.getLocation(section.getString(signName + ".location"));
                Game game = GameController.getController().getByName(section.getString(signName + ".gameName"));
                if (signName.isEmpty()) return;
                if (data.containsKey(signName)) return;
                register(signName, location, game);
            });
        } catch (NullPointerException ignored) {}
    }

    public void register(String id, Location location, Game game) {
        // Signs whose game name or location string could not be resolved are skipped without any
        // message.
        if (game == null || location == null) return;
        data.put(location, new GameSign(id,location,game));
    }

    public GameSign getByLocation(Location location) {
        if (!data.containsKey(location)) return null;
        return data.get(location);
    }

    public void shutdown() {
        data.clear();
    }

}
