/*
 * Opens a named inventory menu for the player. The name in args[1] is looked up through
 * MenuController, and the player must also hold a permission built from that name. Each failed
 * check sends an error message and stops.
 */
package com.twitter.g25kubi.skywars.command.normal;

import com.twitter.g25kubi.skywars.SkyWars;
import com.twitter.g25kubi.skywars.command.BaseCommand;
import com.twitter.g25kubi.skywars.controllers.MenuController;
import com.twitter.g25kubi.skywars.creator.ConfigCreator;
import com.twitter.g25kubi.skywars.entity.GamePlayer;
import com.twitter.g25kubi.skywars.inventory.InventoryMenu;

public class InventoryCmd implements BaseCommand {

    @Override
    public String permission() {
        return null;
    }

    @Override
    public void perform(GamePlayer gamePlayer, String[] args) {
        ConfigCreator messages = SkyWars.getMessages();
        // A single argument means no menu name follows it.
        if (args.length == 1) {
            gamePlayer.sendMessage(messages.getStringColor("error.invalid-argument"));
            return;
        }

        InventoryMenu inventoryMenu = MenuController.getController().getByName(args[1]);
        if (inventoryMenu == null) {
            gamePlayer.sendMessage(messages.getStringColor("error.invalid-argument"));
            return;
        }

        // The permission check comes after the lookup, so an unknown name reports invalid-argument
        // rather than insufficient-permissions; for example the name Kits needs
        // skywars.cmd.inventory.kits.
        if (!gamePlayer.getPlayer().hasPermission("skywars.cmd.inventory." + args[1].toLowerCase())) {
            gamePlayer.sendMessage(messages.getStringColor("error.insufficient-permissions"));
            return;
        }

        inventoryMenu.open(gamePlayer);
    }

}
