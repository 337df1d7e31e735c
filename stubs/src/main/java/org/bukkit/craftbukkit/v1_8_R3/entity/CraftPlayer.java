/* Stand-in (not the real server): part of the stand-in server that runs the plug-ins; see the root README. */
package org.bukkit.craftbukkit.v1_8_R3.entity;

import org.bukkit.Location;

import net.minecraft.server.v1_8_R3.EntityPlayer;

import standin.SPlayer;
import standin.StandInServer;

/** A player of version v1_8_R3, with its server-side handle (whose connection prints the packets he is sent). */
public class CraftPlayer extends SPlayer implements CraftEntity {
    private final EntityPlayer handle = new EntityPlayer(this);

    public CraftPlayer(StandInServer server, String name, Location at) {
        super(server, name, at);
    }

    @Override
    public EntityPlayer getHandle() {
        return handle;
    }
}
