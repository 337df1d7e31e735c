/*
 * Builds a trail with the setup commands and has Steve buy and select it through its menu, holding
 * exactly its cost and its permission. It then plays a game and checks that his arrow gives off
 * crit particles.
 */
package com.twitter.g25kubi.skywars;

import static com.twitter.g25kubi.skywars.TestServer.message;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import standin.StandInServer;

class TrailsCmdTest {

    @Test
    void trailMadeByCommandsFollowsTheArrowOfThePlayerWhoBoughtIt() throws Exception {
        StandInServer server = Setup.start();
        List<String> said = Setup.admin(server, "/sw trails create Spark", "/sw trails cost 5", "/sw trails permission trail.spark",
                "/sw trails type NO_SUCH_PARTICLE", "/sw trails type crit", "/sw trails save");
        // The unknown particle gets an invalid-argument reply, and the crit type that follows is
        // the one saved.
        assertEquals(List.of(message("trails.created"), message("trails.cost").replace("<cost>", "5"), message("trails.permission").replace("<permission>", "trail.spark"),
                message("error.invalid-argument"), message("trails.type"), message("trails.saved")), said);
        // Five coins match the cost of 5 set above, and the permission matches the one the trail
        // requires.
        for (String line : new String[]{"join Steve", "join Alex", "money Steve 5", "perm Steve trail.spark"}) server.run(line);
        // The new trail gets id 1, so the menu button's action reads select_trail;1.
        Setup.select(server, "Steve", "trails_cosmetics", "select_trail");
        Setup.play(server, "arena");
        server.run("shoot Steve arrow");
        server.run("tick 5");
        // Five ticks after the shot are enough for the particle to reach Steve, with the type in
        // upper case.
        assertTrue(TestServer.said("Steve").stream().anyMatch(l -> l.startsWith("particle CRIT ")));
    }
}
