/* Stand-in (not the real server): part of the stand-in server that runs the plug-ins; see the root README. */
package org.bukkit.craftbukkit.v1_15_R1;

import org.bukkit.Location;
import org.bukkit.WorldCreator;
import org.bukkit.craftbukkit.v1_15_R1.entity.CraftPlayer;

import standin.SPlayer;
import standin.SWorld;
import standin.StandInServer;

/** The server of version v1_15_R1: its players and worlds are this version's classes. */
public class CraftServer extends StandInServer {
    @Override
    protected SPlayer newPlayer(String name, Location at) {
        return new CraftPlayer(this, name, at);
    }

    @Override
    protected SWorld newWorld(String name, WorldCreator creator) {
        return new CraftWorld(this, name, creator);
    }
}
