/*
 * Abstract kill-effect cosmetic: it keeps the shared cosmetic data and leaves each subclass to
 * define start for a player.
 */
package com.twitter.g25kubi.skywars.entity.cosmetics;

import com.twitter.g25kubi.skywars.entity.GamePlayer;

public abstract class KillEffects extends Cosmetics {

    public KillEffects(String subname, int id, int cost, String permission) {
        super(subname, id, cost, permission);
    }

    public abstract void start(GamePlayer gamePlayer);

}
