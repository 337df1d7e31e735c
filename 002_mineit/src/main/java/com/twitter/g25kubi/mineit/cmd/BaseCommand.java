/*
 * Subcommand contract: a permission node, where null means no check, plus the player action.
 */
package com.twitter.g25kubi.mineit.cmd;

import org.bukkit.entity.Player;

public interface BaseCommand {

    String permission();

    void perform(final Player player, final String[] args);

}
