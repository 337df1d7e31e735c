/*
 * Builds a death cry through the admin's /sw cries commands and checks each reply in order. It
 * then has a player buy and select the cry and get killed in an arena, and expects the killer to
 * hear the cry's sound. An unknown sound name is refused without ending the edit, so the valid
 * type given next still applies.
 */
package com.twitter.g25kubi.skywars;

import static com.twitter.g25kubi.skywars.TestServer.message;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import standin.StandInServer;

class CriesCmdTest {

    @Test
    void cryMadeByCommandsIsHeardByTheKillerOfThePlayerWhoBoughtIt() throws Exception {
        StandInServer server = Setup.start();
        List<String> said = Setup.admin(server, "/sw cries create Boom", "/sw cries cost 5", "/sw cries permission cry.boom",
                "/sw cries type NO_SUCH_SOUND", "/sw cries type ENTITY_GENERIC_EXPLODE", "/sw cries save");
        assertEquals(List.of(message("cries.created"), message("cries.cost").replace("<cost>", "5"), message("cries.permission").replace("<permission>", "cry.boom"),
                message("error.invalid-argument"), message("cries.type"), message("cries.saved")), said);
        // Alex gets exactly the 5 coins the cry costs and its permission, which the purchase
        // needs.
        for (String line : new String[]{"join Steve", "join Alex", "money Alex 5", "perm Alex cry.boom"}) server.run(line);
        Setup.select(server, "Alex", "cries_cosmetics", "select_death-cries");
        Setup.play(server, "arena");
        server.run("tick 60");
        // 100 damage kills Alex, so Steve is the killer who should hear the cry.
        server.run("attack Steve Alex 100");
        assertTrue(TestServer.said("Steve").contains("sound ENTITY_GENERIC_EXPLODE"));
    }
}
