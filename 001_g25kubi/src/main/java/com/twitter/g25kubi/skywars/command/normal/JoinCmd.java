/*
 * Joins a player who is not already in a game to the game named by args[1], found through
 * GameController. A missing name, an active game or an unknown name each sends an error message
 * instead.
 */
package com.twitter.g25kubi.skywars.command.normal;

import com.twitter.g25kubi.skywars.SkyWars;
import com.twitter.g25kubi.skywars.command.BaseCommand;
import com.twitter.g25kubi.skywars.controllers.GameController;
import com.twitter.g25kubi.skywars.creator.ConfigCreator;
import com.twitter.g25kubi.skywars.entity.GamePlayer;
import com.twitter.g25kubi.skywars.game.Game;

public class JoinCmd implements BaseCommand {

    @Override
    public String permission() {
        return null;
    }

    @Override
    public void perform(GamePlayer gamePlayer, String[] args) {
        ConfigCreator messages = SkyWars.getMessages();

        // Only one argument was given, so there is no game name to look up.
        if (args.length == 1) {
            gamePlayer.sendMessage(messages.getStringColor("error.invalid-argument"));
            return;
        }

        if (gamePlayer.isPlaying()) {
            gamePlayer.sendMessage(messages.getStringColor("error.already-playing"));
            return;
        }

        Game game = GameController.getController().getByName(args[1]);

        if (game == null) {
            gamePlayer.sendMessage(messages.getStringColor("error.not-found-game"));
            return;
        }

        // No state or capacity check is made here, unlike the queue in RandomCmd; the request goes
        // straight to onGamePlayerJoin.
        game.onGamePlayerJoin(gamePlayer);
    }

}
