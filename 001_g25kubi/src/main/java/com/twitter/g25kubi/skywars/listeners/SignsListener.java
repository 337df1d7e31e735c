/*
 * Turns a sign whose first line is "[sw]" and whose second line names a game into a join sign that
 * is saved to disk. Creating one checks the skywars.signs permission, looks up the game, and picks
 * a free numeric id. It then writes the location and game name under signs.<id> in the game-signs
 * config and registers the sign with GameSignController. Right-clicking a registered sign joins
 * its game. Breaking one needs the same permission and removes both the config entry and the
 * in-memory registration.
 */
package com.twitter.g25kubi.skywars.listeners;

import com.twitter.g25kubi.skywars.SkyWars;
import com.twitter.g25kubi.skywars.controllers.GameController;
import com.twitter.g25kubi.skywars.controllers.GameSignController;
import com.twitter.g25kubi.skywars.controllers.PlayerController;
import com.twitter.g25kubi.skywars.creator.ConfigCreator;
import com.twitter.g25kubi.skywars.entity.GamePlayer;
import com.twitter.g25kubi.skywars.game.Game;
import com.twitter.g25kubi.skywars.game.GameSign;
import com.twitter.g25kubi.skywars.utilities.Utils;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;

public class SignsListener implements Listener {

    @EventHandler
    public void onSignChange(SignChangeEvent event) {

        // The marker match ignores case, so "[SW]" also creates a sign.
        if (event.getLine(0).equalsIgnoreCase("[sw]")) {

            GamePlayer gamePlayer = PlayerController.getController().get(event.getPlayer().getUniqueId());
            ConfigCreator messages = SkyWars.getMessages();

            if (!gamePlayer.getPlayer().hasPermission("skywars.signs")) {

                gamePlayer.sendMessage(messages.getStringColor("error.insufficient-permissions"));
                return;

            }

            if (event.getLine(1) == null) {
                return;
            }

            // If no game has the name on the second line, the player is told so and nothing is
            // saved.
            Game game = GameController.getController().getByName(event.getLine(1));

            if (game == null) {

                gamePlayer.sendMessage(messages.getStringColor("error.not-found-game"));
                return;

            }

            Location location = event.getBlock().getLocation();
            // Ids start at count + 1, so with 3 signs registered the new one gets id 4; an id still
            // in use after a removal is passed over.
            int size = GameSignController.getController().getData().size() + 1;
            ConfigCreator signs = SkyWars.getGameSigns();
            while (signs.contains("signs." + size)) size++;

            /**
             * Save configuration on file
             */
            signs.set("signs." + size + ".location", Utils.toLocation(location));
            signs.set("signs." + size + ".gameName", game.getName());
            // The file is saved before the sign is registered in memory, so the stored entry is
            // there as soon as the sign works.
            signs.saveConfig();

            /**
             * Register the sign
             */
            GameSignController.getController().register(String.valueOf(size), location, game);

            /**
             * Send message
             */
            gamePlayer.sendMessage(messages.getStringColor("success.place-sign")
                    .replaceAll("<name>", game.getName()));

        }

    }

    @EventHandler
    public void onInteractSign(PlayerInteractEvent event) {

        Player player = event.getPlayer();
        // The GamePlayer is looked up for every interaction, including those that are not sign
        // clicks.
        GamePlayer gamePlayer = PlayerController.getController().get(player.getUniqueId());

        if(event.getAction() == Action.RIGHT_CLICK_BLOCK) {

            // For RIGHT_CLICK_BLOCK the clicked block is present, so getState can be called
            // without a null check.
            if(event.getClickedBlock().getState() instanceof Sign) {

                Sign sign = (Sign) event.getClickedBlock().getState();

                // Only signs registered at this exact location act as join signs; other signs are
                // ignored.
                GameSign gameSign = GameSignController.getController().getByLocation(sign.getLocation());

                if(gameSign != null) {

                    // No permission check is made here, so any player can join through a
                    // registered sign.
                    gameSign.getGame().onGamePlayerJoin(gamePlayer);

                }

            }

        }

    }

    @EventHandler
    public void onBreakSign(BlockBreakEvent event) {

        GamePlayer gamePlayer = PlayerController.getController().get(event.getPlayer().getUniqueId());
        Block block = event.getBlock();
        BlockState blockState = block.getState();

        // Breaking a block that is not a sign, or a sign that is not registered, goes ahead
        // without any action here.
        if (blockState instanceof Sign) {

            Sign sign = (Sign) blockState;
            GameSign gameSign = GameSignController.getController().getByLocation(sign.getLocation());

            if (gameSign != null) {

                ConfigCreator messages = SkyWars.getMessages();

                if (!gamePlayer.getPlayer().hasPermission("skywars.signs")) {

                    gamePlayer.sendMessage(messages.getStringColor("error.insufficient-permissions"));
                    // Cancelling the break keeps the sign standing, so the block stays in step
                    // with its registration and config entry.
                    event.setCancelled(true);
                    return;

                }

                ConfigCreator signs = SkyWars.getGameSigns();

                /**
                 * Remove from the file configuration
                 */
                signs.set("signs." + gameSign.getId(), null);
                // The config entry is saved before the in-memory registration is removed, so the
                // sign is gone from both stores by the end of this handler.
                signs.saveConfig();

                /**
                 * Remove the sign
                 */
                GameSignController.getController().getData().remove(block.getLocation());

                /**
                 * Send message
                 */
                gamePlayer.sendMessage(messages.getStringColor("success.remove-sign")
                        .replaceAll("<name>", gameSign.getGame().getName()));

            }

        }

    }

}
