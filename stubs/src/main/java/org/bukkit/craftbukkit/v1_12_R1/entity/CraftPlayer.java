/* Stand-in (not the real server): part of the stand-in server that runs the plug-ins; see the root README. */
package org.bukkit.craftbukkit.v1_12_R1.entity;

import org.bukkit.Location;

import net.minecraft.server.v1_12_R1.EntityPlayer;

import standin.SPlayer;
import standin.StandInServer;

/** A player of version v1_12_R1, with its server-side handle (whose connection prints the packets he is sent). */
public class CraftPlayer extends SPlayer {
    private final EntityPlayer handle = new EntityPlayer(this);

    public CraftPlayer(StandInServer server, String name, Location at) {
        super(server, name, at);
    }

    public EntityPlayer getHandle() {
        return handle;
    }
}
