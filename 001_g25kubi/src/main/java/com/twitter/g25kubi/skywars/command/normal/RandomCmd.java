/*
 * Joins a player who is not in a game to a random open game of a chosen type and mode. perform
 * reads args[1] as a GameTypes name and args[2] as a GameModes name, upper-casing both. getQueue
 * keeps every game in GameController that matches both, is WAITING or STARTING and is below its
 * maximum player count. It then picks one of those at random.
 */
package com.twitter.g25kubi.skywars.command.normal;

import com.twitter.g25kubi.skywars.SkyWars;
import com.twitter.g25kubi.skywars.command.BaseCommand;
import com.twitter.g25kubi.skywars.controllers.GameController;
import com.twitter.g25kubi.skywars.creator.ConfigCreator;
import com.twitter.g25kubi.skywars.entity.GamePlayer;
import com.twitter.g25kubi.skywars.enums.GameModes;
import com.twitter.g25kubi.skywars.enums.GameStates;
import com.twitter.g25kubi.skywars.enums.GameTypes;
import com.twitter.g25kubi.skywars.game.Game;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class RandomCmd implements BaseCommand {

    @Override
    public String permission() {
        return null;
    }

    @Override
    public void perform(GamePlayer gamePlayer, String[] args) {
        ConfigCreator messages = SkyWars.getMessages();

        // both the type (args[1]) and the mode (args[2]) are required
        if (args.length < 3) {
            gamePlayer.sendMessage(messages.getStringColor("error.invalid-argument"));
            return;
        }

        // The argument count is checked first, so a playing player who gives too few arguments
        // gets invalid-argument rather than already-playing.
        if (!gamePlayer.isPlaying()) {
            try {
                // valueOf throws IllegalArgumentException for a name that matches no constant; for
                // example an argument abc is looked up as ABC.
                GameTypes gameTypes = GameTypes.valueOf(args[1].toUpperCase());
                GameModes gameModes = GameModes.valueOf(args[2].toUpperCase());

                Game game = getQueue(gameTypes, gameModes);

                if (game == null) {
                    gamePlayer.sendMessage(messages.getStringColor("error.not-found-game"));
                    return;
                }

                game.onGamePlayerJoin(gamePlayer);
            } catch (IllegalArgumentException e) {
                gamePlayer.sendMessage(messages.getStringColor("error.invalid-argument"));
            }
        } else {
            gamePlayer.sendMessage(messages.getStringColor("error.already-playing"));
        }
    }

    /**
     * Applies the same filter as AgainCmd's getQueue but excludes no game, and takes the type
     * before the mode.
     */
    public Game getQueue(GameTypes gameType, GameModes gameModes) {
        List<Game> list = new ArrayList<>();

        for (Game game : GameController.getController().getData().values()) {
            if (game.getGameModes() != gameModes) continue;
            if (game.getGameTypes() != gameType) continue;

            if (game.getGameStates() != GameStates.WAITING && game.getGameStates() != GameStates.STARTING) continue;
            // A game holding as many players as its maximum, for example 8 of 8, is skipped, while
            // 7 of 8 stays a candidate.
            if (game.getPlayersCount() >= game.getMaximum()) continue;

            list.add(game);
        }

        // An empty list gives null; otherwise each candidate is equally likely.
        return (list.size() - 1 < 0) ? null : list.get(new Random().nextInt(list.size()));
    }

}
