/*
 * With the world-manager flag on, checks that the default arena and one created by command each
 * get their empty-world line directly before the server prepares that world.
 */
package com.twitter.g25kubi.skywars;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import standin.Out;
import standin.StandInServer;

/** With dependencies.slime-world-manager on, each new arena world is first made empty by SlimeWorldManager. */
class SlimeWorldTest {

    @Test
    void arenaWorldsGoThroughSlimeWorldManagerFirst() throws Exception {
        StandInServer server = TestServer.start("v1_17_R1", List.of(), "config.yml:dependencies.slime-world-manager", true);
        server.run("join Steve");
        // Creating an arena takes an op.
        server.run("op Steve");
        server.run("chat Steve /sw arena create sky2");
        for (String world : new String[]{"arena", "sky2"}) {
            int slime = index("SlimeWorldManager: created empty world " + world + " ");
            assertTrue(slime >= 0, world);
            // The preparing line must be the very next printed line, one index later.
            assertEquals(slime + 1, index("[Server] Preparing level \"" + world + "\""), world);
        }
        assertTrue(server.getWorld("sky2") != null);
    }

    /**
     * Returns the index of the first printed line starting with the text, or -1 when none does.
     * The trailing space in the caller's text stops arena from matching a longer world name.
     */
    private static int index(String start) {
        List<String> lines = Out.lines();
        for (int i = 0; i < lines.size(); i++) if (lines.get(i).startsWith(start)) return i;
        return -1;
    }
}
