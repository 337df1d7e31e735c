/*
 * Registers the skywars placeholder namespace with PlaceholderAPI and answers each request from
 * the requesting player's PlayerStats, found through PlayerController. Numbers are turned into
 * text by appending an empty string. The coins tag is read from the GamePlayer's score, not from
 * the stats.
 */
package com.twitter.g25kubi.skywars.depends;

import com.twitter.g25kubi.skywars.SkyWars;
import com.twitter.g25kubi.skywars.controllers.PlayerController;
import com.twitter.g25kubi.skywars.entity.GamePlayer;
import com.twitter.g25kubi.skywars.entity.PlayerStats;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.entity.Player;

/**
 * PlaceholderAPI expansion: %skywars_<tag>% gives a player's statistics, with the tags and values
 * of the hologram and the statistics message.
 */
public class PlaceholderDepend extends PlaceholderExpansion {

    @Override
    public String getIdentifier() {
        return "skywars";
    }

    @Override
    public String getAuthor() {
        return "ExampleAuthor";
    }

    @Override
    public String getVersion() {
        // The version reported is the plugin's own, as given in its description.
        return SkyWars.getSkywars().getDescription().getVersion();
    }

    /**
     * Returns null for an unknown tag or a player SkyWars does not know.
     */
    @Override
    public String onPlaceholderRequest(Player player, String params) {
        // PlaceholderAPI passes null when a request has no player, and there are no stats to give
        // then.
        if (player == null) return null;
        GamePlayer gamePlayer = PlayerController.getController().get(player.getUniqueId());
        if (gamePlayer == null) return null;

        PlayerStats stats = gamePlayer.getStats();
        // Tags match exactly and case-sensitively: "wins" gives the games won, while "Wins" falls
        // through to null.
        switch (params) {
            case "played": return stats.getGamesPlayed() + "";
            case "wins": return stats.getGamesWon() + "";
            case "kills": return stats.getKills() + "";
            case "deaths": return stats.getDeaths() + "";
            case "placed_blocks": return stats.getBlockPlace() + "";
            case "broken_blocks": return stats.getBlockBreak() + "";
            case "arrow_shoot": return stats.getArrowShoot() + "";
            case "arrow_hit": return stats.getArrowHit() + "";
            case "dust": return stats.getDust() + "";
            case "level": return stats.getLevel() + "";
            case "xp": return stats.getXp() + "";
            // Coins are the GamePlayer's score, the only value here not taken from PlayerStats.
            case "coins": return gamePlayer.getScore() + "";
        }
        return null;
    }
}
