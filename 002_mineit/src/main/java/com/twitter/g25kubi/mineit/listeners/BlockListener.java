/*
 * Protects mine regions from player edits and explosions. Each handler looks up the block's
 * location with MineManager.getByLoc and ignores blocks outside any mine. A break inside a mine
 * needs mineIt.mine.all or mineIt.mine.<name>, and the block must be whitelisted and not yet in
 * the mine's cache. An allowed block is handed to Mine.add. Explosions follow the same block
 * rules, and placing blocks in a mine is always cancelled.
 */
package com.twitter.g25kubi.mineit.listeners;

import com.twitter.g25kubi.mineit.MineIt;
import com.twitter.g25kubi.mineit.mine.Mine;

import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityExplodeEvent;

public class BlockListener implements Listener {
    private final MineIt mineIt;

    public BlockListener(final MineIt mineIt) {
        this.mineIt = mineIt;
    }

    /**
     * With ignoreCancelled, breaks already cancelled by earlier handlers are skipped; LOW priority
     * makes this decision before handlers at higher priorities run.
     */
    @EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
    public void onBlockBreak(BlockBreakEvent event) {
        Player player = event.getPlayer();
        Mine mine = mineIt.getMineManager().getByLoc(event.getBlock().getLocation());
        if (mine == null) {
            return;
        }
        if (!player.hasPermission("mineIt.mine." + "all") && !player.hasPermission("mineIt.mine." + mine.getName())) {
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', mineIt.getMessages().getString("error.insufficient-permissions")));
            event.setCancelled(true);
        } else {
            Block block = event.getBlock();
            // The break is refused if the location is already a key in the mine's cache or the
            // type is off the whitelist; only a whitelisted type at an uncached location reaches
            // mine.add.
            if (mine.getCache().containsKey(block.getLocation()) || !mine.getWhitelist().contains(block.getType())) {
                // The configured name is upper-cased to match a Sound constant; "none" in any
                // letter case turns the sound off.
                String sound = mineIt.getConfig().getString("sound-break-block").toUpperCase();
                if (!sound.equalsIgnoreCase("NONE")) {
                    player.playSound(player.getLocation(), Sound.valueOf(sound), 1.0F, 1.0F);
                }
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', mineIt.getMessages().getString("error.break-block")));
                event.setCancelled(true);
                return;
            }
            mine.add(block);
        }
    }

    /**
     * HIGHEST priority runs after lower-priority handlers, so this loop sees the block list as
     * they left it.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onEntityExplode(EntityExplodeEvent event) {
        for (Block block : event.blockList()) {
            Mine mine = mineIt.getMineManager().getByLoc(block.getLocation());
            if (mine == null) {
                // A block outside any mine is left to the explosion; the blocks after it are still
                // checked.
                continue;
            }
            // One protected block cancels the whole explosion and ends the loop, but blocks
            // checked before it have already gone through mine.add.
            if (!mine.getCache().keySet().contains(block.getLocation()) && mine.getWhitelist().contains(block.getType())) {
                mine.add(block);
            } else {
                event.setCancelled(true);
                return;
            }
        }
    }

    @EventHandler
    public void onBlockPlace(BlockPlaceEvent event) {
        Player player = event.getPlayer();
        Mine mine = mineIt.getMineManager().getByLoc(event.getBlockPlaced().getLocation());
        if (mine == null) {
            return;
        }
        // Only operators are told why, but every player's placement inside a mine is cancelled.
        if (player.isOp()) {
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', mineIt.getMessages().getString("error.edit-mine")));
        }
        event.setCancelled(true);
    }
}
