package com.twitter.g25kubi.skywars.game;

import com.twitter.g25kubi.skywars.entity.GamePlayer;
import com.twitter.g25kubi.skywars.entity.cosmetics.VictoryDance;

import org.bukkit.scheduler.BukkitRunnable;

/**
 * Scheduled task that ends a victory dance for one player; it holds the dance and player captured
 * when it was created.
 */
class Game$1 extends BukkitRunnable {
    
    final VictoryDance victoryDance;
    final GamePlayer gamePlayer;
    final Game game;
    
    Game$1(final Game game, final VictoryDance victoryDance, final GamePlayer gamePlayer) {
        this.game = game;
        this.victoryDance = victoryDance;
        this.gamePlayer = gamePlayer;
    }
    
    public void run() {
        // Only stops the dance; when this runs depends entirely on how the task was scheduled.
        this.victoryDance.stop(this.gamePlayer);
    }
}
