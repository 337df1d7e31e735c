/* Stand-in (not the real Bukkit API): written from the plug-ins' calls; see stubs/README in the root README. */
package org.bukkit.material;

import org.bukkit.Material;

/** Material and its legacy data byte. */
public class MaterialData implements Cloneable {
    private final Material type;
    private byte data;

    public MaterialData(Material type) {
        this(type, (byte) 0);
    }

    public MaterialData(Material type, byte data) {
        this.type = type;
        this.data = data;
    }

    public Material getItemType() { return type; }
    public byte getData() { return data; }
    public void setData(byte data) { this.data = data; }

    public org.bukkit.inventory.ItemStack toItemStack() {
        return new org.bukkit.inventory.ItemStack(type, 1, data);
    }

    @Override
    public MaterialData clone() {
        return new MaterialData(type, data);
    }
}
