/*
 * Handles "/mine time <number>": parses args[1] as an int and passes it with the player to
 * SetupUtil.setTime.
 */
package com.twitter.g25kubi.mineit.cmd;

import com.twitter.g25kubi.mineit.MineIt;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class TimeCmd implements BaseCommand {

    private final MineIt mineIt;

    public TimeCmd(final MineIt mineIt) {
        this.mineIt = mineIt;
    }


    @Override
    public String permission() {
        return "mineIt.cmd.time";
    }

    @Override
    public void perform(final Player player, final String[] args) {
        // A missing number and an unparsable one both get the same invalid-argument message.
        if (args.length < 2) {
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', mineIt.getMessages().getString("error.invalid-argument")));
            return;
        }
        // Integer.parseInt accepts an optional sign, so "-5" reaches setTime, while "5.5", "abc"
        // or values beyond int range throw and are caught.
        try {
            mineIt.getSetupUtil().setTime(player, Integer.parseInt(args[1]));
        } catch (NumberFormatException exception) {
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', mineIt.getMessages().getString("error.invalid-argument")));
        }
    }
}
