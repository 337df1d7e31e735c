package com.twitter.g25kubi.skywars.entity.cosmetics;

import com.twitter.g25kubi.skywars.entity.GamePlayer;

import java.util.List;

import org.bukkit.inventory.ItemStack;

public class Kits extends Cosmetics{

    private List<ItemStack> itemStackList;

    public Kits(String subname, int id, int cost, String permission, List<ItemStack> itemStackList){
        super(subname, id, cost, permission);
        this.itemStackList = itemStackList;
    }

    /**
     * Gives all kit items to the player
     * @param gamePlayer Player who'll receive the kit
     */
    public void give(GamePlayer gamePlayer) {
        // The leftovers returned by addItem are ignored, so items that don't fit a full inventory
        // are lost.
        itemStackList.forEach(itemStack -> {
            gamePlayer.getPlayer().getInventory().addItem(itemStack);
        });
    }
}
