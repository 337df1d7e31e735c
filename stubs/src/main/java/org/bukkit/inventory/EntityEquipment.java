/* Stand-in (not the real Bukkit API): written from the plug-ins' calls; see stubs/README in the root README. */
package org.bukkit.inventory;

public interface EntityEquipment {
    ItemStack getItemInHand();
    void setItemInHand(ItemStack item);
    ItemStack getHelmet();
    void setHelmet(ItemStack item);
    ItemStack[] getArmorContents();
    void setArmorContents(ItemStack[] items);
}
