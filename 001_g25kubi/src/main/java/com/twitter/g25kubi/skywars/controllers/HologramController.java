/*
 * Builds and tracks one personal stats hologram per player. show clones the shared hologram
 * template and places it at the configured stat-hologram location. It fills the "hologram" message
 * with the player's stats and coins, splits the text into lines, shows the result only to that
 * player and records it by UUID. destroy hides that hologram and forgets it. Nothing is shown when
 * no stat-hologram location is configured.
 */
package com.twitter.g25kubi.skywars.controllers;

import com.twitter.g25kubi.skywars.SkyWars;
import com.twitter.g25kubi.skywars.api.Holo;
import com.twitter.g25kubi.skywars.entity.GamePlayer;
import com.twitter.g25kubi.skywars.entity.PlayerStats;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import lombok.Getter;
import org.bukkit.Location;

public class HologramController {

    private static HologramController controller;
    @Getter
    private Map<UUID, Holo> data;

    public static HologramController getController() {
        // created lazily on first access
        if (controller == null) {
            controller = new HologramController();
        }
        return controller;
    }

    public HologramController() {
        data = new HashMap<>();
    }

    public void show(GamePlayer gamePlayer) {
        UUID uuid = gamePlayer.getUniqueId();
        Location location = SkyWars.getSkyConfig().getStatHologram();
        if (location == null) return;
        // Works on a clone so that the location and lines set below are not applied to the shared
        // template object itself.
        Holo holo = SkyWars.getHologram().clone();
        holo.setLocation(location);

        PlayerStats stats = gamePlayer.getStats();
        String string = SkyWars.getMessages().getStringColor("hologram")
                .replaceAll("<player_name>", gamePlayer.getName())
                .replaceAll("<played>", stats.getGamesPlayed() + "")
                .replaceAll("<wins>", stats.getGamesWon() + "")
                .replaceAll("<kills>", stats.getKills() + "")
                .replaceAll("<deaths>", stats.getDeaths() + "")
                .replaceAll("<placed_blocks>", stats.getBlockPlace() + "")
                .replaceAll("<broken_blocks>", stats.getBlockBreak() + "")
                .replaceAll("<arrow_shoot>", stats.getArrowShoot() + "")
                .replaceAll("<arrow_hit>", stats.getArrowHit() + "")
                .replaceAll("<dust>", stats.getDust() + "")
                .replaceAll("<level>", stats.getLevel() + "")
                .replaceAll("<xp>", stats.getXp() + "")
                .replaceAll("<coins>", gamePlayer.getScore() + "");
        // The pattern "\\n" matches a newline character, so a filled message "A\nB" becomes two
        // hologram lines, A and B.
        holo.setLines(Arrays.asList(string.split("\\n")));
        holo.show(gamePlayer.getPlayer());
        data.put(uuid, holo);
    }

    public void destroy(GamePlayer gamePlayer) {
        UUID uuid = gamePlayer.getUniqueId();
        // Players without a recorded hologram are ignored, so a second call to destroy for the
        // same player does nothing.
        if (!data.containsKey(uuid)) return;
        Holo holo = data.get(uuid);
        holo.destroy(gamePlayer.getPlayer());
        data.remove(uuid);
    }

    public void shutdown() {
        data.clear();
    }
}
