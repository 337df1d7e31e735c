/*
 * Keeps each player's lobby state (holograms, main scoreboard and lobby hotbar) in step with the
 * world they are in. It also adds the player's GamePlayer to PlayerController on join and removes
 * it on quit, blocks using or dropping hotbar items, sets who can see whom after a world change,
 * and passes clicks in InventoryMenu inventories to that menu. The lobby world is the world of the
 * configured spawn, and when no spawn is set no world counts as the lobby. A teleport into the
 * lobby world applies the lobby state eight ticks later. A teleport into any other world clears it
 * after the same delay, unless the player is in a game.
 */
package com.twitter.g25kubi.skywars.listeners;

import com.twitter.g25kubi.skywars.SkyWars;
import com.twitter.g25kubi.skywars.controllers.BoardController;
import com.twitter.g25kubi.skywars.controllers.HologramController;
import com.twitter.g25kubi.skywars.controllers.HotbarController;
import com.twitter.g25kubi.skywars.controllers.MapController;
import com.twitter.g25kubi.skywars.controllers.PlayerController;
import com.twitter.g25kubi.skywars.entity.GamePlayer;
import com.twitter.g25kubi.skywars.enums.HotbarType;
import com.twitter.g25kubi.skywars.inventory.InventoryMenu;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

public class MainListener implements Listener {

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {

        Player player = event.getPlayer();
        // Registers the player so that the get calls in the other handlers find a GamePlayer;
        // onPlayerQuit removes this entry again.
        GamePlayer gamePlayer = PlayerController.getController().add(player.getUniqueId());

        // Only a player who joins inside the spawn's world gets the lobby setup here. A player who
        // joins elsewhere and is teleported to the spawn below gets the same setup from
        // onPlayerTeleport after its delay.
        if (inLobbyWorld(player)) {

            /**
             * Show lobby join holograms
             */
            HologramController.getController().show(gamePlayer);

            /**
             * Set the main scoreboard
             */
            BoardController.getController().setMainBoard(gamePlayer);

            /**
             * Set the hotbar
             */
            HotbarController.getController().getByType(gamePlayer, HotbarType.LOBBY);

        }

        // With no spawn configured, neither teleport below happens and the player stays where they
        // logged in.
        Location lobbySpawn = SkyWars.getSkyConfig().getSpawn();

        if (lobbySpawn != null) {

            /**
             * Teleport to the lobby
             */
            if (SkyWars.getSkyConfig().isTeleportOnJoin()) {
                player.teleport(lobbySpawn);
            }

            /**
             * Teleport to the lobby if joined inside a game map world
             */
           MapController.getController().getData().values().forEach(map -> {

                // This check runs whether or not teleportOnJoin is set, so a player who logs in
                // inside the world of any registered map is sent to the lobby spawn.
                if (player.getWorld().equals(map.getWorld())) {

                    player.teleport(lobbySpawn);

                }

            });

        }

    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {

        UUID uuid = event.getPlayer().getUniqueId();
        // Relies on the entry that onPlayerJoin added for this uuid.
        GamePlayer gamePlayer = PlayerController.getController().get(uuid);

        /**
         * Remove from the game
         */
        if (gamePlayer.isPlaying()) {
            // The game handles the departure first, and is told whether the player was dead,
            // before the scoreboard and holograms are torn down below.
            gamePlayer.getGame().onGamePlayerQuit(gamePlayer, gamePlayer.isDead());
        }

        /**
         * Clear all the scoreboards
         */
        BoardController.getController().removeScoreboard(gamePlayer);

        /**
         * Destroy all the holograms
         */
        HologramController.getController().destroy(gamePlayer);

        /**
         * Save all the player data
         */
        gamePlayer.save();
        // The entry is dropped only after save, so save still works on the full GamePlayer.
        PlayerController.getController().remove(uuid);

    }

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {

        GamePlayer gamePlayer = PlayerController.getController().get(event.getPlayer().getUniqueId());
        ItemStack itemStack = event.getItem();

        // getItem is null when the player interacts with an empty hand, so those events never
        // reach the hotbar loop.
        if (itemStack != null && itemStack.getType() != Material.AIR) {

            HotbarController.getController().getData().forEach(hotbar -> {

                // This runs for each hotbar entry. An item fires an action only if the player is
                // in the lobby world, the entry is of LOBBY type and the held item matches it.
                if (inLobbyWorld(gamePlayer.getPlayer())) {

                    if (hotbar.getHotbarType() == HotbarType.LOBBY) {

                        // isSimilar compares type and item meta but not amount, so a stack of any
                        // size still matches.
                        if (itemStack.isSimilar(hotbar.getItemStack())) {

                            /**
                             * Handle the given action
                             */
                            hotbar.action(gamePlayer);

                            /**
                             * Avoid the manipulation of the item
                             */
                            event.setCancelled(true);

                        }

                    }

                }

            });

        }

    }

    @EventHandler
    public void onPlayerDrop(PlayerDropItemEvent event) {

        ItemStack itemStack = event.getItemDrop().getItemStack();

        if (itemStack != null && itemStack.getType() != Material.AIR) {

            HotbarController.getController().getData().forEach(hotbar -> {

                // Unlike interaction, dropping is blocked for hotbar items of every type and in
                // every world.
                if (itemStack.isSimilar(hotbar.getItemStack())) {

                    /**
                     * Prevent from dropping the hotbar item
                     */
                    event.setCancelled(true);

                }

            });

        }

    }

    @EventHandler
    public void onPlayerTeleport(PlayerTeleportEvent event) {

        Player player = event.getPlayer();
        GamePlayer gamePlayer = PlayerController.getController().get(player.getUniqueId());

        /**
         * If the world is different means that's in a game now or leaved a game
         *
         * If the destination world is the lobby world,
         * then set the hotbar and the scoreboard, and show the holograms again
         */
        if (teleportBetweenWorlds(event.getTo().getWorld(), event.getFrom().getWorld()) && teleportToLobby(event.getTo().getWorld())) {

            // The task runs eight server ticks later on the main thread. The online check skips
            // players who quit during that delay.
            Bukkit.getScheduler().scheduleSyncDelayedTask(SkyWars.getSkywars(), () -> {

                if (player.isOnline()) {

                    /**
                     * Set the main scoreboard
                     */
                    BoardController.getController().setMainBoard(gamePlayer);

                    /**
                     * Set the hotbar
                     */
                    HotbarController.getController().getByType(gamePlayer, HotbarType.LOBBY);

                    /**
                     * Set the holograms
                     */
                    HologramController.getController().show(gamePlayer);

                }

            }, 8);

        } else if (teleportBetweenWorlds(event.getTo().getWorld(), event.getFrom().getWorld()) && !teleportToLobby(event.getTo().getWorld())) {

            // The player moved to a world other than the lobby world. Players in a game are left
            // alone, so whatever the game set up is not cleared.
            Bukkit.getScheduler().scheduleSyncDelayedTask(SkyWars.getSkywars(), () -> {

                if (player.isOnline()) {

                    if (!gamePlayer.isPlaying()) {

                        /**
                         * Clear all the scoreboards
                         */
                        BoardController.getController().removeScoreboard(gamePlayer);

                        /**
                         * Clear hotbar items
                         */
                        HotbarController.getController().getData().forEach(hotbar -> {

                            // Only the slot at each hotbar entry's position is inspected. It is
                            // emptied only if it still holds a matching item, so anything else the
                            // player put there stays.
                            ItemStack itemStack = player.getInventory().getItem(hotbar.getPosition());

                            if (itemStack != null && itemStack.isSimilar(hotbar.getItemStack())) {
                                player.getInventory().setItem(hotbar.getPosition(), new ItemStack(Material.AIR));
                            }

                        });

                        /**
                         * Destroy all the holograms
                         */
                        HologramController.getController().destroy(gamePlayer);

                    }

                }

            }, 8);

        }

    }

    @EventHandler
    public void onPlayerChangedWorld(PlayerChangedWorldEvent event) {

        Player player = event.getPlayer();
        World world = player.getWorld();

        // With per-tab-world on, visibility is set in both directions. Players in the new world
        // and the mover see each other, and everyone else is hidden from the mover and the mover
        // from them.
        if (SkyWars.getSkyConfig().isPerTabWorld()) {

            for (Player others : Bukkit.getOnlinePlayers()) {

                if (world.getPlayers().contains(others)) {

                    others.showPlayer(player);
                    player.showPlayer(others);

                } else {

                    others.hidePlayer(player);
                    player.hidePlayer(others);

                }

            }
            
        } else {

            /**
             * Only show the player
             */

            Bukkit.getOnlinePlayers().forEach(others -> {

                /**
                 * Show to all
                 */
                others.showPlayer(player);

                /**
                 * Show all
                 */
                player.showPlayer(others);

            });

        }

    }

    @EventHandler
    public void onMenuClick(InventoryClickEvent event) {

        InventoryHolder holder = event.getInventory().getHolder();

        // Plugin menus are recognised by their InventoryHolder being an InventoryMenu; other
        // inventories are not touched.
        if (holder instanceof InventoryMenu) {

            /**
             * Cancel all kind of click
             */
            event.setCancelled(true);

            /**
             * Avoid possible NPE
             */
            if (event.getCurrentItem() == null) {
                return;
            }

            /**
             * Handle the menu click
             */
            InventoryMenu inventoryMenu = (InventoryMenu) holder;
            // This point is reached only after the click was cancelled and a non-null item was
            // clicked, so the menu handler never gets an empty slot.
            inventoryMenu.handleMenu(event);

        }

    }

    /**
     * Compares the spawn's world with the player's current world, and returns false when no spawn
     * is configured.
     */
    private boolean inLobbyWorld(Player player) {

        Location spawn = SkyWars.getSkyConfig().getSpawn();

        if (spawn != null) {

            if (spawn.getWorld().equals(player.getWorld())) {
                return true;
            } else {
                return false;
            }

        } else {
            return false;
        }

    }

    private boolean teleportBetweenWorlds(World to, World from) {
        // Compares the worlds with equals, so a teleport within one world counts as false.
        return !to.equals(from);
    }

    /**
     * Same test as inLobbyWorld, but for a teleport destination instead of the player's current
     * world.
     */
    private boolean teleportToLobby(World to) {

        Location spawn = SkyWars.getSkyConfig().getSpawn();

        if (spawn != null) {

            if (spawn.getWorld().equals(to)) {
                return true;
            } else {
                return false;
            }

        } else {
            return false;
        }

    }

}
