/*
 * Sub command contract: a permission node, checked before dispatch, and the action itself.
 */
package com.twitter.g25kubi.skywars.command;

import com.twitter.g25kubi.skywars.entity.GamePlayer;

public interface BaseCommand { //Base command interface


    String permission();

    void perform(GamePlayer player, String[] args);
}
