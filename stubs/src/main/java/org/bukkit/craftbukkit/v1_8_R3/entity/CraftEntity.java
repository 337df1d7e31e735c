/* Stand-in (not the real server): part of the stand-in server that runs the plug-ins; see the root README. */
package org.bukkit.craftbukkit.v1_8_R3.entity;

import net.minecraft.server.v1_8_R3.Entity;

/** What a 1.8 entity is to the server: every entity of the stand-in can give its server-side handle. */
public interface CraftEntity {
    default Entity getHandle() {
        return new Entity((org.bukkit.entity.Entity) this);
    }
}
