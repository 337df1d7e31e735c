/*
 * Turns clicks with the mine wand into boundary selections through SetupUtil.setBoundary. A
 * left-clicked block becomes the player's "high" corner and a right-clicked block the "low"
 * corner. The event is cancelled so the block is not broken or used. Other actions, and items that
 * are not the wand, pass through untouched.
 */
package com.twitter.g25kubi.mineit.listeners;

import com.twitter.g25kubi.mineit.MineIt;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

public class PlayerListener implements Listener {
    private final MineIt mineIt;

    public PlayerListener(final MineIt mineIt) {
        this.mineIt = mineIt;
    }

    @EventHandler
    public void onPlayerInteractEvent(PlayerInteractEvent event) {
        Player player = event.getPlayer();
        ItemStack itemStack = event.getItem();
        // isSimilar compares type and item meta but not amount, so a wand stack of any size
        // matches.
        if (itemStack != null && event.getItem().getType() != Material.AIR && event.getItem().isSimilar(mineIt.getSetupUtil().getMineWand())) {
            switch (event.getAction()) {
                case LEFT_CLICK_BLOCK:
                    mineIt.getSetupUtil().setBoundary(player, "high", event.getClickedBlock().getLocation());
                    event.setCancelled(true);
                    break;
                case RIGHT_CLICK_BLOCK:
                    mineIt.getSetupUtil().setBoundary(player, "low", event.getClickedBlock().getLocation());
                    event.setCancelled(true);
                    break;
                default:
                    break;
            }
        }
    }
}
