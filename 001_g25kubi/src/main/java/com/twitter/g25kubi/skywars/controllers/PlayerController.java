/*
 * Holds one GamePlayer per player UUID in a lazily created shared controller: add creates entries,
 * get and remove hand them out, and shutdown saves all of them.
 */
package com.twitter.g25kubi.skywars.controllers;

import com.twitter.g25kubi.skywars.entity.GamePlayer;

import java.util.HashMap;
import java.util.UUID;

public class PlayerController
{
    private static PlayerController playerController;
    private HashMap<UUID, GamePlayer> gamePlayers;

    public static PlayerController getController() {
        if(playerController == null) {
            playerController = new PlayerController();
        }
        return playerController;
    }

    public PlayerController() {
        gamePlayers = new HashMap<>();
    }

    /**
     * Returns null rather than the stored entry when the UUID is already present, so for a known
     * UUID the object is reached through get.
     */
    public GamePlayer add(UUID uuid) {
        GamePlayer gamePlayer = null;
        if(!gamePlayers.containsKey(uuid)) {
            gamePlayer = new GamePlayer(uuid);
            gamePlayers.put(uuid, gamePlayer);
        }
        return gamePlayer;
    }

    public GamePlayer remove(UUID uuid) {
        return gamePlayers.remove(uuid);
    }

    public GamePlayer get(UUID uuid) {
        return gamePlayers.get(uuid);
    }

    public void shutdown() {
        for(GamePlayer gamePlayer : gamePlayers.values()) {
            if(gamePlayer == null) continue;
            gamePlayer.save();
        }
        // The map is cleared only after every entry has been saved.
        gamePlayers.clear();
    }

    public HashMap<UUID, GamePlayer> getGamePlayers() {
        return gamePlayers;
    }
}
