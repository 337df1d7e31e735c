/* Stand-in (not the real Bukkit API): written from the plug-ins' calls; see stubs/README in the root README. */
package org.bukkit.potion;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.PotionMeta;

/** The legacy (1.8 - 1.12) potion: kept on the item as its PotionData. */
public class Potion {
    private PotionType type;
    private int level = 1;
    private boolean splash, extended;

    public Potion(PotionType type) {
        this.type = type;
    }

    public PotionType getType() { return type; }
    public int getLevel() { return level; }
    /**
     * Any level is stored here; Bukkit's legacy Potion rejects a level outside 1 to its type's
     * maximum.
     */
    public void setLevel(int level) { this.level = level; }
    public boolean isSplash() { return splash; }
    public void setSplash(boolean splash) { this.splash = splash; }
    public boolean hasExtendedDuration() { return extended; }
    public void setHasExtendedDuration(boolean extended) { this.extended = extended; }

    public void apply(ItemStack to) {
        to.setType(splash ? Material.SPLASH_POTION : Material.POTION);
        PotionMeta meta = (PotionMeta) to.getItemMeta();
        meta.setBasePotionData(new PotionData(type, extended, level > 1));
        to.setItemMeta(meta);
    }

    public static Potion fromItemStack(ItemStack item) {
        PotionData data = ((PotionMeta) item.getItemMeta()).getBasePotionData();
        Potion potion = new Potion(data.getType());
        potion.setLevel(data.isUpgraded() ? 2 : 1);
        potion.setHasExtendedDuration(data.isExtended());
        potion.setSplash(item.getType() == Material.SPLASH_POTION);
        return potion;
    }
}
