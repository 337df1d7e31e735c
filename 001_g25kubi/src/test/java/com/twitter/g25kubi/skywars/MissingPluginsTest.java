/*
 * Starts a server with all three dependency flags on while their plug-ins are left out. It then
 * checks three things: that an error line is printed for each one, that all three flags read false
 * afterwards, and that the default arena still loads and takes a player.
 */
package com.twitter.g25kubi.skywars;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import standin.Out;
import standin.StandInServer;

/** A dependencies flag whose plug-in is missing is reported and switched off, and SkyWars runs without it. */
class MissingPluginsTest {

    @Test
    void flagsOfMissingPluginsAreSwitchedOff() throws Exception {
        StandInServer server = TestServer.start("v1_17_R1", List.of("PlaceholderAPI", "SlimeWorldManager", "Parties"),
                "config.yml:dependencies.placeholder-api", true, "config.yml:dependencies.slime-world-manager", true, "config.yml:dependencies.parties", true);
        // The names in the error lines differ from those passed to start: SWM stands for the world
        // manager and lower-case parties for the party plug-in.
        for (String name : new String[]{"PlaceholderAPI", "SWM", "parties"}) {
            assertTrue(Out.lines().contains("§cError " + name + " plugin not found!"), name);
        }
        assertFalse(SkyWars.getSkyConfig().isPlaceholderAPI() || SkyWars.getSkyConfig().isSlimeWorldManager() || SkyWars.getSkyConfig().isParties());
        assertTrue(Out.lines().contains("[Server] Preparing level \"arena\""));
        server.run("join Steve");
        server.run("chat Steve /sw join arena");
        // 1/2 is one player in the default arena, which has two islands of one.
        assertTrue(TestServer.said("Steve").contains("Steve joined (1/2)."));
    }
}
