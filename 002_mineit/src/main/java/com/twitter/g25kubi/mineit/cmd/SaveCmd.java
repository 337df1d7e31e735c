/*
 * Handles "/mine save": ignores its arguments and leaves all further work and feedback to
 * SetupUtil.save with the player.
 */
package com.twitter.g25kubi.mineit.cmd;

import com.twitter.g25kubi.mineit.MineIt;

import org.bukkit.entity.Player;

public class SaveCmd implements BaseCommand {

    private final MineIt mineIt;

    public SaveCmd(final MineIt mineIt) {
        this.mineIt = mineIt;
    }

    @Override
    public String permission() {
        return "mineIt.cmd.save";
    }

    @Override
    public void perform(final Player player, final String[] args) {
        mineIt.getSetupUtil().save(player);
    }
}
