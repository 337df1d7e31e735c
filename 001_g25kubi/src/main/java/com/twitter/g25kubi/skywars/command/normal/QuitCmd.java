/*
 * Removes a player from their current game, or sends an error if they are not playing.
 */
package com.twitter.g25kubi.skywars.command.normal;

import com.twitter.g25kubi.skywars.SkyWars;
import com.twitter.g25kubi.skywars.command.BaseCommand;
import com.twitter.g25kubi.skywars.creator.ConfigCreator;
import com.twitter.g25kubi.skywars.entity.GamePlayer;

public class QuitCmd implements BaseCommand {

    @Override
    public String permission() {
        return null;
    }

    @Override
    public void perform(GamePlayer gamePlayer, String[] args) {
        ConfigCreator messages = SkyWars.getMessages();

        if (!gamePlayer.isPlaying()) {
            gamePlayer.sendMessage(messages.getStringColor("error.not-in-playing"));
            return;
        }
        // The player's dead flag is passed along, so the game's quit handling learns whether the
        // player was already dead.
        gamePlayer.getGame().onGamePlayerQuit(gamePlayer, gamePlayer.isDead());
    }

}
