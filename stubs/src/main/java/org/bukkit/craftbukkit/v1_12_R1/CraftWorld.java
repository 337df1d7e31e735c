/* Stand-in (not the real server): part of the stand-in server that runs the plug-ins; see the root README. */
package org.bukkit.craftbukkit.v1_12_R1;

import org.bukkit.WorldCreator;

import net.minecraft.server.v1_12_R1.WorldServer;

import standin.SWorld;
import standin.StandInServer;

/** A world of version v1_12_R1, with its server-side handle. */
public class CraftWorld extends SWorld {
    private final WorldServer handle = new WorldServer(this);

    public CraftWorld(StandInServer server, String name, WorldCreator creator) {
        super(server, name, creator.generator());
    }

    public WorldServer getHandle() {
        return handle;
    }
}
