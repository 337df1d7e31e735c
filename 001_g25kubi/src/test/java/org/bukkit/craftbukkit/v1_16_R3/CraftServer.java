package org.bukkit.craftbukkit.v1_16_R3;

import standin.StandInServer;

/** A server version that SkyWars has no handler for. */
public class CraftServer extends StandInServer {
    @Override
    public String getVersion() {
        return "git-Spigot-test (MC: 1.16.5)";
    }
}
