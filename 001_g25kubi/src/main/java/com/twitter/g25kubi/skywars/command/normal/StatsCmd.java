/*
 * Sends the player a statistics message built from the statistics template in the messages config.
 * Each placeholder is filled from the player's PlayerStats, except coins, which takes the player's
 * score. The command only responds when exactly one argument is given.
 */
package com.twitter.g25kubi.skywars.command.normal;

import com.twitter.g25kubi.skywars.SkyWars;
import com.twitter.g25kubi.skywars.command.BaseCommand;
import com.twitter.g25kubi.skywars.entity.GamePlayer;
import com.twitter.g25kubi.skywars.entity.PlayerStats;

public class StatsCmd implements BaseCommand {

    @Override
    public String permission() {
        return null;
    }

    @Override
    public void perform(GamePlayer gamePlayer, String[] args) {
        // Any extra argument makes the command silently do nothing, with no error message.
        if (args.length != 1) return;

        PlayerStats stats = gamePlayer.getStats();

        // replaceAll reads its first argument as a regular expression, but these placeholders hold
        // no special characters, so each matches literally and every occurrence in the template is
        // replaced.
        gamePlayer.sendMessage(SkyWars.getMessages().getStringColor("statistics")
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
                .replaceAll("<coins>", gamePlayer.getScore() + ""));
    }

}
