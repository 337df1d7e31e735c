/*
 * Dispatches /mine. The first argument is lowercased and looked up among six subcommand objects
 * built once in the constructor, each holding the plugin instance. onCommand rejects non-players,
 * shows the help list when there are no arguments, and reports unknown names or missing
 * permissions using the config's messages. Only then does it call perform with the full argument
 * array. It returns true on every path, so Bukkit never prints the command's usage text.
 */
package com.twitter.g25kubi.mineit.cmd;

import com.twitter.g25kubi.mineit.MineIt;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandManager implements CommandExecutor {

    private final MineIt mineIt;
    private final Map<String, BaseCommand> baseCommandMap;

    public CommandManager(final MineIt mineIt) {
        this.mineIt = mineIt;
        baseCommandMap = new HashMap<>();

        // Keys must be lowercase because lookup lowercases args[0]; for example "/mine Create x"
        // finds "create".
        baseCommandMap.put("reload", new ReloadCmd(mineIt));
        baseCommandMap.put("create", new CreateCmd(mineIt));
        baseCommandMap.put("wand", new WandCmd(mineIt));
        baseCommandMap.put("time", new TimeCmd(mineIt));
        baseCommandMap.put("save", new SaveCmd(mineIt));
        baseCommandMap.put("remove", new RemoveCmd(mineIt));
    }

    @Override
    public boolean onCommand(final CommandSender commandSender, final Command command, final String label, final String[] args) {
        if (!(commandSender instanceof Player)) {
            commandSender.sendMessage(ChatColor.translateAlternateColorCodes('&', mineIt.getMessages().getString("error.player-only")));
            return true;
        }
        Player player = (Player) commandSender;
        if (args.length == 0) {
            mineIt.getMessages().getStringList("help-command").forEach(msg -> player.sendMessage(ChatColor.translateAlternateColorCodes('&', msg)));
            return true;
        }
        String subCommandName = args[0].toLowerCase();
        if (!baseCommandMap.containsKey(subCommandName)) {
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', mineIt.getMessages().getString("error.non-existing-command")));
            return true;
        }
        BaseCommand subCommand = baseCommandMap.get(subCommandName);

        if (!hasPermission(player, subCommand)) {
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', mineIt.getMessages().getString("error.insufficient-permissions")));
            return true;
        }
        // The whole array is passed on, so args[0] is the subcommand name and the subcommand reads
        // its own arguments from index 1.
        subCommand.perform(player, args);
        return true;
    }

    /**
     * A null permission lets any player run the subcommand; otherwise Player.hasPermission
     * decides.
     */
    private boolean hasPermission(final Player player, final BaseCommand cmd) {
        final String permission = cmd.permission();
        if (permission == null) {
            return true;
        }
        if (player.hasPermission(permission)) {
            return true;
        }
        return false;
    }
}
