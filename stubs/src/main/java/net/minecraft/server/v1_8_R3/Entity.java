/* Stand-in (not the real server): the 1.8 server's handle of an entity; its NBT save and load read and set the Bukkit entity's NoAI and Silent. */
package net.minecraft.server.v1_8_R3;

import org.bukkit.entity.LivingEntity;

public class Entity extends standin.Nms.Entity {

    /** The Bukkit entity this handle stands for. */
    private final org.bukkit.entity.Entity bukkit;
    private NBTTagCompound tag;

    public Entity(org.bukkit.entity.Entity bukkit) {
        this.bukkit = bukkit;
    }

    /** The tag last loaded with f, or null when none was. */
    public NBTTagCompound getNBTTag() {
        return tag;
    }

    /** Writes the entity's state into the tag. */
    public void c(NBTTagCompound tag) {
        if (bukkit instanceof LivingEntity) {
            tag.setInt("NoAI", ((LivingEntity) bukkit).hasAI() ? 0 : 1);
        }
        tag.setBoolean("Silent", bukkit.isSilent());
    }

    /** Loads the entity's state from the tag. */
    public void f(NBTTagCompound tag) {
        this.tag = tag;
        if (bukkit instanceof LivingEntity && tag.map.containsKey("NoAI")) {
            ((LivingEntity) bukkit).setAI(!tag.map.get("NoAI").equals(1));
        }
        if (tag.map.containsKey("Silent")) {
            bukkit.setSilent((Boolean) tag.map.get("Silent"));
        }
    }
}
