/*
 * Handles the remove subcommand for a player. Without a mine name it replies with the
 * invalid-argument message, with its & colour codes translated. Otherwise it hands the player and
 * the name to the setup util's remove.
 */
package com.twitter.g25kubi.mineit.cmd;

import com.twitter.g25kubi.mineit.MineIt;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class RemoveCmd implements BaseCommand {

    private final MineIt mineIt;

    public RemoveCmd(final MineIt mineIt) {
        this.mineIt = mineIt;
    }

    @Override
    public String permission() {
        return "mineIt.cmd.remove";
    }

    @Override
    public void perform(final Player player, final String[] args) {
        // Args[1] is the mine name, since args[0] is "remove".
        if (args.length < 2) {
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', mineIt.getMessages().getString("error.invalid-argument")));
            return;
        }
        // Arguments after the mine name are ignored.
        mineIt.getSetupUtil().remove(player, args[1]);
    }
}
