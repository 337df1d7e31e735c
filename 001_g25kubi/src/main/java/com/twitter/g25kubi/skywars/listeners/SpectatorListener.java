/*
 * Keeps players who are in a game but marked dead (spectators) from affecting the match. Each
 * handler looks up the event's player in PlayerController and acts only when that GamePlayer is
 * both playing and dead. Block breaks, block placements, item pickups, hunger changes and damage
 * taken are cancelled. Damage between two players is cancelled when either of them is a spectator.
 * Item clicks run the matching spectator hotbar action, and movement is kept inside the game's
 * cuboid arena.
 */
package com.twitter.g25kubi.skywars.listeners;

import com.twitter.g25kubi.skywars.SkyWars;
import com.twitter.g25kubi.skywars.controllers.HotbarController;
import com.twitter.g25kubi.skywars.controllers.PlayerController;
import com.twitter.g25kubi.skywars.entity.GamePlayer;
import com.twitter.g25kubi.skywars.enums.HotbarType;
import com.twitter.g25kubi.skywars.game.Game;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.inventory.ItemStack;

public class SpectatorListener implements Listener {

  @EventHandler
  public void onPlayerInteract(PlayerInteractEvent e) {
    GamePlayer player = PlayerController.getController().get(e.getPlayer().getUniqueId());
    ItemStack item = e.getItem();
    if (player.isPlaying()) {
      if (player.isDead()) {
        // Every click on a block is cancelled, so a spectator cannot use blocks; hotbar items only
        // react when the click hits no block.
        if (e.getClickedBlock() != null) {
          e.setCancelled(true);
        } else {
          if (item != null) {
            // An empty hand, whether null or AIR, has no hotbar action and is left alone.
            if (item.getType() != Material.AIR) {
              // Run the action of the matching spectator hotbar item
              HotbarController.getController()
                  .getData()
                  .forEach(
                      data -> {
                        if (data.getHotbarType() == HotbarType.SPECTATOR) {
                          // isSimilar ignores stack size, so a stack of any amount matches. Every
                          // matching SPECTATOR entry runs, because the loop does not stop at the
                          // first match.
                          if (item.isSimilar(data.getItemStack())) {
                            data.action(player);
                            e.setCancelled(true);
                          }
                        }
                      });
            }
          }
        }
      }
    }
  }

  @EventHandler
  public void onFoodLevelChange(FoodLevelChangeEvent e) {
    // Only Player entities have a GamePlayer to look up, so other entities are skipped.
    if (e.getEntity() instanceof Player) {
      GamePlayer player = PlayerController.getController().get(e.getEntity().getUniqueId());
      if (player.isPlaying()) {
        if (player.isDead()) {
          e.setCancelled(true);
        }
      }
    }
  }

  @EventHandler
  public void onBlockBreak(BlockBreakEvent e) {
    GamePlayer player = PlayerController.getController().get(e.getPlayer().getUniqueId());
    if (player.isPlaying()) {
      if (player.isDead()) {
        e.setCancelled(true);
      }
    }
  }

  @EventHandler
  public void onBlockPlace(BlockPlaceEvent e) {
    GamePlayer player = PlayerController.getController().get(e.getPlayer().getUniqueId());
    if (player.isPlaying()) {
      if (player.isDead()) {
        e.setCancelled(true);
      }
    }
  }

  @EventHandler
  public void onPlayerPickupItemEvent(PlayerPickupItemEvent e) {
    GamePlayer player = PlayerController.getController().get(e.getPlayer().getUniqueId());
    if (player.isPlaying()) {
      if (player.isDead()) {
        e.setCancelled(true);
      }
    }
  }

  @EventHandler
  public void onEntityDamage(EntityDamageEvent e) {
    // EntityDamageEvent covers every cause, so a spectator is spared fall, fire and mob damage
    // alike.
    if (e.getEntity() instanceof Player) {
      GamePlayer player = PlayerController.getController().get(e.getEntity().getUniqueId());
      if (player.isPlaying()) {
        if (player.isDead()) {
          e.setCancelled(true);
        }
      }
    }
  }

  /**
   * HIGH priority runs after LOW and NORMAL listeners, so this cancellation is applied after
   * theirs.
   */
  @EventHandler(priority = EventPriority.HIGH)
  public void onEntityDamageByEntity(EntityDamageByEntityEvent e) {
    if (e.getEntity() instanceof Player) {
      GamePlayer damaged = PlayerController.getController().get(e.getEntity().getUniqueId());
      // A projectile damager is the projectile entity, not a Player, so only direct hits between
      // two players reach these checks.
      if (e.getDamager() instanceof Player) {
        GamePlayer damager = PlayerController.getController().get(e.getDamager().getUniqueId());
        if (damager.isPlaying()) {
          if (damaged.isPlaying()) {
            // Spectators can neither deal nor take damage
            if (damager.isDead() || damaged.isDead()) {
              e.setCancelled(true);
            }
          }
        }
      }
    }
  }

  @EventHandler
  public void onPlayerMove(PlayerMoveEvent e) {
    Location from = e.getFrom();
    Location to = e.getTo();
    Player player = e.getPlayer();
    GamePlayer gamePlayer = PlayerController.getController().get(player.getUniqueId());

    if (gamePlayer.isPlaying()) {
      if (gamePlayer.isDead()) {
        Game game = gamePlayer.getGame();

        // Only react when the player moves to another block
        if (from.getBlockX() == to.getBlockX()) {
          if (from.getBlockY() == to.getBlockY()) {
            if (from.getBlockZ() == to.getBlockZ()) {
              return;
            }
          }
        }
        // Stepping outside the cuboid sends the player back to the previous position and shows the
        // leave-arena error.
        if (!game.getCuboidArena().contains(to)) {
          player.teleport(from);
          gamePlayer.sendMessage(
              SkyWars.getMessages().getStringColor("error.not-leave-arena"));
        } else {
          // A Y at or below the arena's lowest point counts as falling out. Fall distance is
          // cleared before the teleport so the accumulated fall does not carry over to the
          // spectator location.
          if (to.getY() <= game.getCuboidArena().getLowPoints().getY()) {
            player.setFallDistance(0.0F);
            player.teleport(game.getSpectator());
          }
        }
      }
    }
  }
}
