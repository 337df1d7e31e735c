package com.twitter.g25kubi.mineit.cmd;

import com.twitter.g25kubi.mineit.MineIt;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class WandCmd implements BaseCommand {

    private final MineIt mineIt;

    public WandCmd(final MineIt mineIt) {
        this.mineIt = mineIt;
    }


    @Override
    public String permission() {
        return "mineIt.cmd.wand";
    }

    @Override
    public void perform(final Player player, final String[] args) {
        // If the inventory is full, addItem hands back the wand and no success message is sent.
        if (player.getInventory().addItem(mineIt.getSetupUtil().getMineWand()).isEmpty())
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', mineIt.getMessages().getString("success.mine-wand")));
    }
}
