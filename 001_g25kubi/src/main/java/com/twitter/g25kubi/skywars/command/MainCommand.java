/*
 * Routes a player's command to one of fourteen sub commands, which sit in a map keyed by lowercase
 * name and built once in the constructor. onCommand rejects non-players, shows help when no
 * argument is given, lowercases args[0] to look the sub command up, checks its permission, and
 * only then calls perform. perform receives the full args array, unshifted, so each sub command
 * still sees its own name at index 0. Every rejected path answers with a text from the messages
 * config and returns true.
 */
package com.twitter.g25kubi.skywars.command;

import com.twitter.g25kubi.skywars.SkyWars;
import com.twitter.g25kubi.skywars.command.admin.AdminCmd;
import com.twitter.g25kubi.skywars.command.admin.ArenaCmd;
import com.twitter.g25kubi.skywars.command.admin.BalloonsCmd;
import com.twitter.g25kubi.skywars.command.admin.CagesCmd;
import com.twitter.g25kubi.skywars.command.admin.ChestCmd;
import com.twitter.g25kubi.skywars.command.admin.CriesCmd;
import com.twitter.g25kubi.skywars.command.admin.KitsCmd;
import com.twitter.g25kubi.skywars.command.admin.TrailsCmd;
import com.twitter.g25kubi.skywars.command.normal.AgainCmd;
import com.twitter.g25kubi.skywars.command.normal.InventoryCmd;
import com.twitter.g25kubi.skywars.command.normal.JoinCmd;
import com.twitter.g25kubi.skywars.command.normal.QuitCmd;
import com.twitter.g25kubi.skywars.command.normal.RandomCmd;
import com.twitter.g25kubi.skywars.command.normal.StatsCmd;
import com.twitter.g25kubi.skywars.controllers.PlayerController;
import com.twitter.g25kubi.skywars.creator.ConfigCreator;
import com.twitter.g25kubi.skywars.entity.GamePlayer;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class MainCommand implements CommandExecutor
{

    /**
     * Keys must be lowercase, because they are matched against the lowercased first argument; an
     * upper-case key could never be reached.
     */
    private Map<String, BaseCommand> subCommandMap;


    public MainCommand() {
        // Filled only here, so each sub command is a single instance that is reused for every
        // invocation.
        this.subCommandMap = new HashMap<>();
        this.subCommandMap.put("admin", new AdminCmd());

        this.subCommandMap.put("chests", new ChestCmd());

        this.subCommandMap.put("cages", new CagesCmd());

        this.subCommandMap.put("kits", new KitsCmd());

        this.subCommandMap.put("trails", new TrailsCmd());

        this.subCommandMap.put("cries", new CriesCmd());

        this.subCommandMap.put("balloons", new BalloonsCmd());

        this.subCommandMap.put("arena", new ArenaCmd());

        this.subCommandMap.put("stats", new StatsCmd());

        this.subCommandMap.put("inventory", new InventoryCmd());

        this.subCommandMap.put("join", new JoinCmd());

        this.subCommandMap.put("quit", new QuitCmd());

        this.subCommandMap.put("random", new RandomCmd());

        this.subCommandMap.put("playagain", new AgainCmd());
    }

    public boolean onCommand(CommandSender commandSender, Command command, String label, String[] args)
    {
        // Fetched once per call, so every reply in this invocation reads from the same messages
        // config.
        ConfigCreator messages = SkyWars.getMessages();

        //Command can only be run by players
        if (!(commandSender instanceof Player))
        {
            // Console and command block senders end here, before any player lookup.
            commandSender.sendMessage(messages.getStringColor("error.player-only"));

            return true;
        }

        Player player = (Player) commandSender;

        // The plugin's per-player record, found by UUID; all replies from here on are sent through
        // it.
        GamePlayer gamePlayer = PlayerController.getController().get(player.getUniqueId());

        //No sub command given, show the help
        if (args.length == 0) {
            // For example, the bare command with no arguments prints the help-commands.username
            // text.
            gamePlayer.sendMessage(messages.getStringColor("help-commands.username"));

            return true;
        }

        //Get the sub command that the player wants to use
        String subCommandName = args[0].toLowerCase();

        //Check that the sub command exists
        if (!subCommandMap.containsKey(subCommandName)) {
            // Covers any first argument not in the map, such as "foo".
            gamePlayer.sendMessage(messages.getStringColor("error.non-existing-command"));

            return true;
        }

        // Cannot be null here, because containsKey passed just above.
        BaseCommand subCommand = subCommandMap.get(subCommandName);

        //Check that the user has permission to run the command
        if (!hasPermission(player, subCommand)) {
            gamePlayer.sendMessage(messages.getStringColor("error.insufficient-permissions"));

            return true;
        }

        //Run the command
        subCommand.perform(gamePlayer, args);

        return true;
    }

    /**
     * A null permission lets everyone through; otherwise Bukkit's permission check decides, for
     * example "skywars.cmd.admin" for the admin sub command.
     */
    private boolean hasPermission(Player player, BaseCommand cmd) {
        String permission = cmd.permission();

        if (permission == null) return true; // If no permission has been set, allow anyone to use the command

        if (player.hasPermission(permission)) return true;

        return false;
    }
}
