/*
 * Turns the parties flag on with islands of two, puts Steve and Alex in one party, and has only
 * Steve join. Alex must follow him into the same team, while Bob, outside the party, stays out.
 * The player helper maps a name to SkyWars' own player record through the online player's UUID.
 */
package com.twitter.g25kubi.skywars;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.twitter.g25kubi.skywars.controllers.PlayerController;
import com.twitter.g25kubi.skywars.entity.GamePlayer;

import java.util.List;

import org.junit.jupiter.api.Test;

import standin.StandInServer;

/** With dependencies.parties on, a party member joining a game brings the party's online members into his team. */
class PartiesTest {

    @Test
    void leaderBringsHisPartyIntoHisTeam() throws Exception {
        StandInServer server = TestServer.start("v1_17_R1", List.of(), "config.yml:dependencies.parties", true, "arenas/arena.yml:options.team-size", 2);
        // All three must be online before the party is formed and before the join.
        for (String name : new String[]{"Steve", "Alex", "Bob"}) server.run("join " + name);
        server.run("party Steve Alex");
        server.run("chat Steve /sw join arena");
        GamePlayer steve = player(server, "Steve"), alex = player(server, "Alex");
        assertTrue(alex.isPlaying());
        assertSame(steve.getGameTeam(), alex.getGameTeam());
        // Two islands of two hold 4 players, and Alex's count of 2 shows he was added right after
        // Steve.
        assertTrue(TestServer.said("Alex").contains("Alex joined (2/4)."));
        assertFalse(player(server, "Bob").isPlaying());
    }

    /**
     * Looks the player up by exact name, so it fails for a name that is not online.
     */
    private static GamePlayer player(StandInServer server, String name) {
        return PlayerController.getController().get(server.getPlayerExact(name).getUniqueId());
    }
}
