/*
 * Abstract victory-dance cosmetic: it keeps the shared cosmetic data and requires each subclass to
 * define both start and stop for a player.
 */
package com.twitter.g25kubi.skywars.entity.cosmetics;

import com.twitter.g25kubi.skywars.entity.GamePlayer;

public abstract class VictoryDance extends Cosmetics {

    public VictoryDance(String subname, int id, int cost, String permission) {
        super(subname, id, cost, permission);
    }

    public abstract void start(GamePlayer gamePlayer);

    public abstract void stop(GamePlayer gamePlayer);

}
