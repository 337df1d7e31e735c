/* Stand-in (not the real server): part of the stand-in server that runs the plug-ins; see the root README. */
package standin;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/** Slots 0-8 the hotbar, 9-35 the rest, 36-39 boots, leggings, chestplate, helmet, 40 the off hand. */
public class SPlayerInventory extends SInventory implements PlayerInventory {
    private int held;

    SPlayerInventory(SPlayer owner) {
        super(owner, 41, "Inventory");
    }

    @Override
    protected int storage() { return 36; }

    @Override
    public InventoryType getType() { return InventoryType.PLAYER; }

    @Override
    public HumanEntity getHolder() { return (HumanEntity) super.getHolder(); }

    public ItemStack[] getArmorContents() { return new ItemStack[]{slots[36], slots[37], slots[38], slots[39]}; }

    public void setArmorContents(ItemStack[] items) {
        for (int i = 0; i < 4; i++) setItem(36 + i, items != null && i < items.length ? items[i] : null);
    }

    public ItemStack getHelmet() { return slots[39]; }
    public void setHelmet(ItemStack item) { setItem(39, item); }
    public ItemStack getChestplate() { return slots[38]; }
    public void setChestplate(ItemStack item) { setItem(38, item); }
    public ItemStack getLeggings() { return slots[37]; }
    public void setLeggings(ItemStack item) { setItem(37, item); }
    public ItemStack getBoots() { return slots[36]; }
    public void setBoots(ItemStack item) { setItem(36, item); }
    public ItemStack getItemInHand() { return slots[held]; }
    public void setItemInHand(ItemStack item) { setItem(held, item); }
    public ItemStack getItemInMainHand() { return getItemInHand(); }
    public void setItemInMainHand(ItemStack item) { setItemInHand(item); }
    public int getHeldItemSlot() { return held; }
    /**
     * Any number is taken as it is, whereas Bukkit throws unless the slot is 0 to 8.
     */
    public void setHeldItemSlot(int slot) { held = slot; }
}
