/*
 * Moves a player who is in a game into a different open game of the same mode and type. perform
 * first checks that the player is playing. It then asks getQueue for a random candidate, excluding
 * the current game. Only if one is found does it make the player quit, and the join into the new
 * game is scheduled on the Bukkit scheduler. With no candidate the player gets an error and stays
 * where they are.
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

import org.bukkit.Bukkit;

public class AgainCmd implements BaseCommand {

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

        Game current = gamePlayer.getGame();
        // Passing the current game lets getQueue skip it, so the player is never sent back into
        // the game they are leaving.
        Game game = getQueue(current.getGameModes(), current.getGameTypes(), current);

        if (game == null) {
            gamePlayer.sendMessage(messages.getStringColor("error.not-found-game"));
            return;
        }

        // The target is found before this quit, so a failed lookup leaves the player in their
        // current game; whether the player is dead is handed to the quit handling.
        current.onGamePlayerQuit(gamePlayer, gamePlayer.isDead());

        // The join is deferred by 8 server ticks, so it runs on a later tick than the quit above,
        // which has already returned.
        Bukkit.getScheduler().runTaskLater(SkyWars.getSkywars(), () -> game.onGamePlayerJoin(gamePlayer), 8L);
    }

    /**
     * Picks at random among games of this mode and type, other than the current one, that are
     * waiting or starting and not full; returns null if there is none.
     */
    public Game getQueue(GameModes gameModes, GameTypes gameType, Game current) {
        List<Game> list = new ArrayList<>();

        for (Game game : GameController.getController().getData().values()) {
            if (game == current) continue;
            if (game.getGameModes() != gameModes) continue;
            if (game.getGameTypes() != gameType) continue;

            if (game.getGameStates() != GameStates.WAITING && game.getGameStates() != GameStates.STARTING) continue;
            if (game.getPlayersCount() >= game.getMaximum()) continue;

            list.add(game);
        }

        // With three candidates, nextInt(3) picks index 0, 1 or 2.
        return (list.size() - 1 < 0) ? null : list.get(new Random().nextInt(list.size()));
    }

}
