package com.twitter.g25kubi.skywars.utilities;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;

public class PlayerUtils {

    /**
     * Brings the player back to a fresh state, undoing also what a spectator gets (flight, no
     * collision, invisibility).
     */
    public static void refreshPlayer(Player player) {
        player.setHealthScale(20D);
        player.setHealth(player.getMaxHealth());
        player.setFoodLevel(20);
        player.setSaturation(5F);
        player.setFireTicks(0);
        player.setFallDistance(0F);
        player.setExp(0F);
        player.setLevel(0);
        for (PotionEffect effect : player.getActivePotionEffects()) {
            player.removePotionEffect(effect.getType());
        }
        player.setFlying(false);
        player.setAllowFlight(false);
        player.spigot().setCollidesWithEntities(true);
    }

    /**
     * Empties the inventory contents and the armour slots.
     */
    public static void clearInventory(Player player) {
        player.getInventory().clear();
        player.getInventory().setArmorContents(new ItemStack[4]);
    }
}
