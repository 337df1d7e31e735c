/* Stand-in (not the real Bukkit API): written from the plug-ins' calls; see stubs/README in the root README. */
package org.bukkit.inventory;

import java.util.Map;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.material.MaterialData;

public class ItemStack implements Cloneable {
    private Material type;
    private int amount;
    private short durability;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this(type, amount, (short) 0);
    }

    public ItemStack(Material type, int amount, short damage) {
        this.type = type;
        this.amount = amount;
        this.durability = damage;
    }

    public Material getType() { return type; }
    public void setType(Material type) { this.type = type; }
    public int getAmount() { return amount; }
    public void setAmount(int amount) { this.amount = amount; }
    public short getDurability() { return durability; }
    public void setDurability(short durability) { this.durability = durability; }
    /**
     * Always 64 here, unlike Bukkit, which gives the material's limit, such as 1 for tools.
     */
    public int getMaxStackSize() { return 64; }
    public MaterialData getData() { return new MaterialData(type, (byte) durability); }

    public boolean hasItemMeta() { return meta != null; }

    public ItemMeta getItemMeta() {
        return meta != null ? meta.clone() : ItemMeta.forType(type);
    }

    /**
     * Always true here, unlike Bukkit, which returns false for meta that does not suit the
     * material.
     */
    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta == null ? null : meta.clone();
        return true;
    }

    /** Same item, whatever the amount. */
    public boolean isSimilar(ItemStack o) {
        return o != null && (o == this || type == o.type && durability == o.durability && Objects.equals(meta, o.meta));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ItemStack && isSimilar((ItemStack) o) && amount == ((ItemStack) o).amount;
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, durability, meta, amount);
    }

    @Override
    public ItemStack clone() {
        ItemStack c = new ItemStack(type, amount, durability);
        c.setItemMeta(meta);
        return c;
    }

    @Override
    public String toString() {
        return amount + "x" + type + (durability != 0 ? ":" + durability : "") + (meta != null ? meta : "");
    }
}
