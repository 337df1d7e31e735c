/*
 * Base for menus that are their own inventory holder. open builds a fresh inventory, lets the
 * subclass fill it for the player and then shows it. handleMenu is the subclass hook for click
 * events.
 */
package com.twitter.g25kubi.skywars.inventory;

import com.twitter.g25kubi.skywars.entity.GamePlayer;

import org.bukkit.Bukkit;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public abstract class InventoryMenu implements InventoryHolder {
	
	protected Inventory inventory;
		
	public abstract String getMenuName();
	public abstract String getIdentifier();

	public abstract int getSlots();

	public abstract String placeholders(final String item, GamePlayer player);
		
	public abstract void createInventoryItem(GamePlayer player);
		
	public abstract void handleMenu(InventoryClickEvent event);
	
	@Override
	public Inventory getInventory() {
		return inventory;
	}
	
	public void open(GamePlayer player) {
		// getSlots counts rows of nine, so 3 gives 27 slots; a new inventory replaces the old one
		// on each open.
		inventory = Bukkit.createInventory(this, this.getSlots() * 9, this.getMenuName());

		this.createInventoryItem(player);
		player.getPlayer().openInventory(inventory);
	}
}
