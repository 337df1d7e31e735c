/*
 * Handles "/mine reload". The config is reloaded before the mine manager, and the confirmation
 * comes last. MineIt.reloadConfig refreshes the cached messages section, so the success text is
 * read from the reloaded file.
 */
package com.twitter.g25kubi.mineit.cmd;

import com.twitter.g25kubi.mineit.MineIt;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class ReloadCmd implements BaseCommand {

    private final MineIt mineIt;

    public ReloadCmd(final MineIt mineIt) {
        this.mineIt = mineIt;
    }


    @Override
    public String permission() {
        return "mineIt.cmd.reload";
    }

    @Override
    public void perform(final Player player, final String[] args) {
        mineIt.reloadConfig();
        mineIt.getMineManager().reload();

        player.sendMessage(ChatColor.translateAlternateColorCodes('&', mineIt.getMessages().getString("success.reload")));
    }
}
