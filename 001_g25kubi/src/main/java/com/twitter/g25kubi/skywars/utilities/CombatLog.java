package com.twitter.g25kubi.skywars.utilities;

import com.twitter.g25kubi.skywars.entity.GamePlayer;

/**
 * Remembers who last hit a player and when, so a death the server credits to no killer (a fall
 * or the void after a hit) can still be credited.
 */
public class CombatLog {

    /**
     * How long, in milliseconds, a hit still counts for a kill.
     */
    private static final long TIME = 10000L;

    private final GamePlayer gamePlayer;
    private GamePlayer target;
    private long time;

    public CombatLog(GamePlayer gamePlayer) {
        this.gamePlayer = gamePlayer;
    }

    public void setTarget(GamePlayer target) {
        this.target = target;
        this.time = System.currentTimeMillis();
    }

    public boolean hasTarget() {
        return target != null;
    }

    public boolean isTimeCorrect() {
        return System.currentTimeMillis() - time <= TIME;
    }

    public GamePlayer getTarget() {
        return target;
    }
}
