/*
 * Handles the admin sub command: with no action it prints the administrator help, otherwise the
 * second argument picks one of four actions. reload re-reads the plugin's config files and then
 * every controller. setlobby and hologram store the player's current location in the main config,
 * and lobby teleports the player to the stored spawn. Matching is exact and case-sensitive, and an
 * unknown action falls out of the switch with no reply.
 */
package com.twitter.g25kubi.skywars.command.admin;

import com.twitter.g25kubi.skywars.SkyWars;
import com.twitter.g25kubi.skywars.chests.ChestController;
import com.twitter.g25kubi.skywars.command.BaseCommand;
import com.twitter.g25kubi.skywars.controllers.BalloonsController;
import com.twitter.g25kubi.skywars.controllers.CagesController;
import com.twitter.g25kubi.skywars.controllers.CriesController;
import com.twitter.g25kubi.skywars.controllers.DancesController;
import com.twitter.g25kubi.skywars.controllers.GameSignController;
import com.twitter.g25kubi.skywars.controllers.KillEffectsController;
import com.twitter.g25kubi.skywars.controllers.KitsController;
import com.twitter.g25kubi.skywars.controllers.MenuController;
import com.twitter.g25kubi.skywars.controllers.PerksController;
import com.twitter.g25kubi.skywars.controllers.TrailsController;
import com.twitter.g25kubi.skywars.creator.ConfigCreator;
import com.twitter.g25kubi.skywars.entity.GamePlayer;

import org.bukkit.Location;

public class AdminCmd implements BaseCommand {


    @Override
    public String permission() {
        // Only players holding this node get past the dispatcher's permission check.
        return "skywars.cmd.admin";
    }

    @Override
    public void perform(GamePlayer gamePlayer, String[] args) {
        ConfigCreator messages = SkyWars.getMessages();

        // args[0] is "admin" itself, so a length of 1 means no action was typed.
        if (args.length == 1) {
            gamePlayer.sendMessage(messages.getStringColor("help-commands.administrator"));

            return;
        }

        // Not lowercased, unlike the sub command name, so "Reload" matches no case.
        String action = args[1];

        switch (action) {
            case "reload":
                // The four config files are reloaded first, then each controller in turn; an
                // exception from any step stops the remaining reloads and the success message.
                SkyWars.getSkyConfig().reloadConfig();

                SkyWars.getGameSettings().reloadConfig();

                SkyWars.getMessages().reloadConfig();

                SkyWars.getScoreboard().reloadConfig();

                GameSignController.getController().reload();

                MenuController.getController().reload();

                ChestController.getController().reload();

                CagesController.getController().reload();

                KitsController.getController().reload();

                TrailsController.getController().reload();

                KillEffectsController.getController().reload();

                CriesController.getController().reload();

                BalloonsController.getController().reload();

                DancesController.getController().reload();

                PerksController.getController().reload();

                gamePlayer.sendMessage(messages.getStringColor("success.reload"));

                break;
            case "setlobby":
                // The player's current location becomes the lobby spawn that the "lobby" action
                // reads back.
                SkyWars.getSkyConfig().setSpawn(gamePlayer.getLocation());

                gamePlayer.sendMessage(messages.getStringColor("success.lobby-placed"));

                break;
            case "lobby":
                Location location = SkyWars.getSkyConfig().getSpawn();

                // No lobby stored yet: leave without teleporting and without any reply.
                if (location == null) {
                    break;
                }

                gamePlayer.getPlayer().teleport(location);

                gamePlayer.sendMessage(messages.getStringColor("success.teleport-lobby"));

                break;
            case "hologram":
                // Like setlobby, this uses the player's current location as the stats hologram
                // position.
                SkyWars.getSkyConfig().setStatHologram(gamePlayer.getLocation());

                gamePlayer.sendMessage(messages.getStringColor("success.holo-stats-placed"));

                break;
        }
    }
}
