/* Stand-in (not the real server): part of the stand-in server that runs the plug-ins; see the root README. */
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.potion.PotionData;
import org.bukkit.potion.PotionType;

/** An item's meta: name, lore, enchantments; potions, heads and enchanted books have their own kind. */
public class SItemMeta implements ItemMeta {
    private String name;
    private List<String> lore;
    private Map<Enchantment, Integer> enchants = new LinkedHashMap<>();

    /**
     * Every type without its own kind, air included, gets a plain meta here, whereas Bukkit's item
     * factory gives null for air.
     */
    public static ItemMeta forType(Material type) {
        switch (type) {
            case POTION: case SPLASH_POTION: case LINGERING_POTION: return new Potion();
            case PLAYER_HEAD: case SKULL_ITEM: return new Skull();
            case ENCHANTED_BOOK: return new Book();
            default: return new SItemMeta();
        }
    }

    public boolean hasDisplayName() { return name != null; }
    public String getDisplayName() { return name; }
    public void setDisplayName(String name) { this.name = name; }
    public boolean hasLore() { return lore != null && !lore.isEmpty(); }
    public List<String> getLore() { return lore == null ? null : new ArrayList<>(lore); }
    public void setLore(List<String> lore) { this.lore = lore == null ? null : new ArrayList<>(lore); }
    public boolean hasEnchants() { return !enchants.isEmpty(); }
    public Map<Enchantment, Integer> getEnchants() { return new LinkedHashMap<>(enchants); }

    public boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction) {
        // The level-restriction flag is ignored and any level is stored, whereas Bukkit refuses a
        // level outside the enchantment's range unless the flag is true.
        return !Objects.equals(enchants.put(ench, level), level);
    }


    @Override
    public SItemMeta clone() {
        try {
            SItemMeta c = (SItemMeta) super.clone();
            c.enchants = new LinkedHashMap<>(enchants);
            c.setLore(lore);
            return c;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    protected Object extra() { return null; }

    @Override
    public boolean equals(Object o) {
        if (o == null || o.getClass() != getClass()) return false;
        SItemMeta m = (SItemMeta) o;
        return Objects.equals(name, m.name) && Objects.equals(lore, m.lore) && enchants.equals(m.enchants) && Objects.equals(extra(), m.extra());
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, lore, enchants, extra());
    }

    @Override
    public String toString() {
        return (name != null ? " \"" + name + "\"" : "") + (hasLore() ? " lore" + lore : "") + (hasEnchants() ? " " + enchants : "") + (extra() != null ? " " + extra() : "");
    }

    static class Potion extends SItemMeta implements PotionMeta {
        private PotionData data = new PotionData(PotionType.WATER);

        public PotionData getBasePotionData() { return data; }
        public void setBasePotionData(PotionData data) { this.data = data; }
        @Override
        protected Object extra() { return data; }
    }

    static class Skull extends SItemMeta implements SkullMeta {
        /** Set by reflection, as plug-ins do to give a head a texture. */
        private Object profile;

        @Override
        protected Object extra() { return profile == null ? null : profile.toString(); }
    }

    static class Book extends SItemMeta implements EnchantmentStorageMeta {
        private final Map<Enchantment, Integer> stored = new LinkedHashMap<>();

        /**
         * The flag is ignored and true comes back even when nothing changed; Bukkit checks the
         * level range and reports whether the book changed.
         */
        public boolean addStoredEnchant(Enchantment ench, int level, boolean ignore) { stored.put(ench, level); return true; }
        public Map<Enchantment, Integer> getStoredEnchants() { return new LinkedHashMap<>(stored); }
        @Override
        protected Object extra() { return stored; }
    }
}
