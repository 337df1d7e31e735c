/*
 * Starts a server with the plug-in and checks what enabling does: it writes the default files,
 * logs its banner and the count of loaded games, and registers /sw so that a player can join the
 * single arena. It also checks that a second of ticking prints no exception.
 */
package com.twitter.g25kubi.skywars;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;

import standin.Out;
import standin.StandInServer;

class EnableTest {

    @Test
    void enablesWithItsFilesControllersCommandAndTask() throws Exception {
        StandInServer server = TestServer.start("v1_17_R1");
        assertTrue(server.getPluginManager().getPlugin("SkyWars").isEnabled());
        for (String f : new String[]{"config.yml", "messages.yml", "gameSettings.yml", "boards.yml", "hotbar.yml", "menus/votes_gui.yml", "chests/Default.yml"}) {
            assertTrue(new File("plugins/SkyWars/" + f).isFile(), f);
        }
        assertTrue(Out.lines().contains("SkyWars by ExampleAuthor"));
        assertTrue(Out.lines().contains("§7[§bSkyWars§7] §bloaded games: §f1"));
        server.run("join Steve");
        server.run("chat Steve /sw join arena");
        assertTrue(TestServer.said("Steve").stream().anyMatch(l -> l.contains("Steve") && l.contains("1/2")));
        server.run("tick 20");
        // Any exception text printed during the 20 ticks after the join fails the test.
        assertFalse(Out.lines().stream().anyMatch(l -> l.contains("Exception")), "no exception");
    }
}
