/* Stand-in (not the real server): part of the stand-in server that runs the plug-ins; see the root README. */
package org.bukkit.craftbukkit.v1_8_R3;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.WorldCreator;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Bat;
import org.bukkit.entity.Giant;

import standin.SEntity;
import standin.SPlayer;
import standin.SWorld;
import standin.StandInServer;

/** The server of version v1_8_R3: its players and worlds are this version's classes. */
public class CraftServer extends StandInServer {
    @Override
    protected SPlayer newPlayer(String name, Location at) {
        return new CraftPlayer(this, name, at);
    }

    /** The entities that the 1.8 handler asks for their handle are 1.8 CraftEntities. */
    @Override
    protected SEntity newEntity(Class<?> cls, Location at) {
        if (cls == Giant.class) return new Giants(this, UUID.randomUUID(), at);
        if (cls == Bat.class) return new Bats(this, UUID.randomUUID(), at);
        return super.newEntity(cls, at);
    }

    static class Giants extends SWorld.Giant implements CraftEntity {
        Giants(StandInServer server, UUID id, Location at) {
            super(server, id, at);
        }
    }

    static class Bats extends SWorld.Bat implements CraftEntity {
        Bats(StandInServer server, UUID id, Location at) {
            super(server, id, at);
        }
    }

    @Override
    protected SWorld newWorld(String name, WorldCreator creator) {
        return new CraftWorld(this, name, creator);
    }
}
