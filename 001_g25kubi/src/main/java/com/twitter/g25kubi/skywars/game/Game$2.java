package com.twitter.g25kubi.skywars.game;

import org.bukkit.scheduler.BukkitRunnable;

class Game$2 extends BukkitRunnable {
    
    final Game game;
    
    Game$2(final Game game) {
        this.game = game;
    }
    
    /**
     * Resets the game's map by discarding the played copy and recopying the source world.
     */
    public void run() {
        Game.access$000(this.game).restoreFromSource();
    }
}
