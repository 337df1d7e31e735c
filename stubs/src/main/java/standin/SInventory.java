/* Stand-in (not the real server): part of the stand-in server that runs the plug-ins; see the root README. */
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.BlockState;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.DoubleChestInventory;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

/** A chest-like inventory of slots. */
public class SInventory implements Inventory {
    protected final ItemStack[] slots;
    private final String title;
    private InventoryHolder holder;
    final List<HumanEntity> viewers = new ArrayList<>();

    public SInventory(InventoryHolder holder, int size, String title) {
        this.holder = holder;
        this.slots = new ItemStack[size];
        this.title = title;
    }

    void setHolder(InventoryHolder holder) { this.holder = holder; }

    public int getSize() { return slots.length; }
    public String getTitle() { return title; }
    public ItemStack getItem(int index) { return slots[index]; }

    public void setItem(int index, ItemStack item) {
        slots[index] = item == null || item.getType() == Material.AIR ? null : item;
    }

    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            ItemStack item = items[i].clone();
            int amount = item.getAmount();
            for (int s = 0; s < storage() && amount > 0; s++) {
                ItemStack in = getItem(s);
                if (in != null && in.isSimilar(item) && in.getAmount() < in.getMaxStackSize()) {
                    int n = Math.min(amount, in.getMaxStackSize() - in.getAmount());
                    in.setAmount(in.getAmount() + n);
                    amount -= n;
                }
            }
            for (int s = 0; s < storage() && amount > 0; s++) {
                if (getItem(s) == null) {
                    ItemStack put = item.clone();
                    put.setAmount(Math.min(amount, item.getMaxStackSize()));
                    setItem(s, put);
                    amount -= put.getAmount();
                }
            }
            if (amount > 0) {
                item.setAmount(amount);
                left.put(i, item);
            }
        }
        return left;
    }

    /** The slots that addItem may fill. */
    protected int storage() { return getSize(); }

    public HashMap<Integer, ItemStack> removeItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            int amount = items[i].getAmount();
            for (int s = 0; s < getSize() && amount > 0; s++) {
                ItemStack in = getItem(s);
                if (in != null && in.isSimilar(items[i])) {
                    int n = Math.min(amount, in.getAmount());
                    in.setAmount(in.getAmount() - n);
                    if (in.getAmount() == 0) setItem(s, null);
                    amount -= n;
                }
            }
            if (amount > 0) {
                ItemStack l = items[i].clone();
                l.setAmount(amount);
                left.put(i, l);
            }
        }
        return left;
    }

    public ItemStack[] getContents() {
        ItemStack[] out = new ItemStack[getSize()];
        for (int i = 0; i < out.length; i++) out[i] = getItem(i);
        return out;
    }

    public void setContents(ItemStack[] items) {
        for (int i = 0; i < getSize(); i++) setItem(i, i < items.length ? items[i] : null);
    }

    public boolean contains(Material material) { return first(material) >= 0; }

    public boolean contains(ItemStack item) {
        for (ItemStack in : getContents()) if (item != null && item.equals(in)) return true;
        return false;
    }

    public int first(Material material) {
        for (int i = 0; i < getSize(); i++) if (getItem(i) != null && getItem(i).getType() == material) return i;
        return -1;
    }

    public int firstEmpty() {
        for (int i = 0; i < storage(); i++) if (getItem(i) == null) return i;
        return -1;
    }

    public void remove(Material material) {
        for (int i = 0; i < getSize(); i++) if (getItem(i) != null && getItem(i).getType() == material) setItem(i, null);
    }

    public void remove(ItemStack item) {
        for (int i = 0; i < getSize(); i++) if (item.equals(getItem(i))) setItem(i, null);
    }

    public void clear(int index) { setItem(index, null); }

    public void clear() {
        for (int i = 0; i < getSize(); i++) setItem(i, null);
    }

    public List<HumanEntity> getViewers() { return new ArrayList<>(viewers); }
    /**
     * Always CHEST whatever the size or holder, unlike Bukkit, which reports the inventory's real
     * kind.
     */
    public InventoryType getType() { return InventoryType.CHEST; }
    public InventoryHolder getHolder() { return holder; }

    public Location getLocation() {
        // Any holder that is not a block state, a double chest's included, gives null, where
        // Bukkit gives a double chest's location.
        return holder instanceof BlockState ? ((BlockState) holder).getLocation() : null;
    }

    public Iterator<ItemStack> iterator() { return Arrays.asList(getContents()).iterator(); }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < getSize(); i++) if (getItem(i) != null) b.append(" ").append(i).append("=").append(getItem(i));
        return b.length() == 0 ? " (empty)" : b.toString();
    }

    /** A double chest: the left chest's slots, then the right's. */
    public static class Double extends SInventory implements DoubleChestInventory {
        private final Inventory left, right;

        public Double(InventoryHolder holder, Inventory left, Inventory right) {
            super(holder, 0, "Large chest");
            this.left = left;
            this.right = right;
        }

        public Inventory getLeftSide() { return left; }
        public Inventory getRightSide() { return right; }
        @Override
        public int getSize() { return left.getSize() + right.getSize(); }

        @Override
        public ItemStack getItem(int i) { return i < left.getSize() ? left.getItem(i) : right.getItem(i - left.getSize()); }

        @Override
        public void setItem(int i, ItemStack item) {
            if (i < left.getSize()) left.setItem(i, item);
            else right.setItem(i - left.getSize(), item);
        }
    }
}
