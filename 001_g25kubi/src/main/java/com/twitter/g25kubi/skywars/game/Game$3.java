package com.twitter.g25kubi.skywars.game;

import org.bukkit.scheduler.BukkitRunnable;

class Game$3 extends BukkitRunnable {
    
    final Game game;
    
    Game$3(final Game game) {
        this.game = game;
    }
    
    /**
     * Delegates all work back to the owning game through its accessor.
     */
    public void run() {
        Game.access$100(this.game);
    }
}
