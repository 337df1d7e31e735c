/*
 * Protects the lobby, meaning the world that holds the configured spawn location, while the
 * protection-guard option is on. Each handler first checks inLobbyWorld and then the option, and
 * it cancels hunger loss, damage to players, interaction, block placement or block breaking. Every
 * case except hunger lets players who pass hasIgnorePermission through.
 */
package com.twitter.g25kubi.skywars.listeners;

import com.twitter.g25kubi.skywars.SkyWars;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;

public class LobbyListener implements Listener {

    @EventHandler
    public void onFoodLevelChange(FoodLevelChangeEvent event) {
        // Hunger changes of entities that are not players are left alone.
        if (!(event.getEntity() instanceof Player)) return;

        Player player = (Player) event.getEntity();

        if (inLobbyWorld(player)) {
            if (SkyWars.getSkyConfig().isProtectionGuard()) {
                // Hunger is cancelled even for players with the ignore permission, unlike in the
                // other handlers.
                event.setCancelled(true);
            }
        }

    }

    @EventHandler
    public void onEntityDamage(EntityDamageEvent event) {
        // Damage to entities that are not players is not cancelled, even in the lobby world.
        if (!(event.getEntity() instanceof Player)) return;
        Player player = (Player) event.getEntity();

        if (inLobbyWorld(player)) {

            if (SkyWars.getSkyConfig().isProtectionGuard() && !hasIgnorePermission(player)) {
                event.setCancelled(true);
            }

        }
    }

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        Player player = event.getPlayer();

        if (inLobbyWorld(player)) {
            if (SkyWars.getSkyConfig().isProtectionGuard() && !hasIgnorePermission(player)) {
                event.setCancelled(true);
            }
        }

    }

    @EventHandler
    public void onBlockBuildEvent(BlockPlaceEvent event) {
        Player player = event.getPlayer();

        if (inLobbyWorld(player)) {
            if (SkyWars.getSkyConfig().isProtectionGuard() && !hasIgnorePermission(player)) {
                event.setCancelled(true);
            }
        }

    }

    @EventHandler
    public void onBlockBreakEvent(BlockBreakEvent event) {
        Player player = event.getPlayer();

        if (inLobbyWorld(player)) {
            if (SkyWars.getSkyConfig().isProtectionGuard() && !hasIgnorePermission(player)) {
                event.setCancelled(true);
            }
        }

    }


    /**
     * Both conditions are required, so an operator without the permission, or a player with the
     * permission who is not an operator, is still blocked.
     */
    public boolean hasIgnorePermission(Player player) {

        if (player.isOp() && player.hasPermission("skywars.ignoreProtectGuard"))
            return true;

        return false;
    }

    private boolean inLobbyWorld(Player player) {
        // With no spawn set, no world counts as the lobby and no handler cancels anything.
        // Otherwise any player in the spawn's world counts, wherever they stand in it.
        Location location = SkyWars.getSkyConfig().getSpawn();

        if (location != null) {
            if (location.getWorld().equals(player.getWorld())) {
                return true;
            }
        }

        return false;
    }

}
