/*
 * An admin saves the blocks around him as cage Box, then loads the cage Glass around himself.
 * Steve buys and selects Box, and when he joins he has the same gold blocks at the same offsets
 * around him.
 */
package com.twitter.g25kubi.skywars;

import static com.twitter.g25kubi.skywars.TestServer.message;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.junit.jupiter.api.Test;

import standin.StandInServer;

class CagesCmdTest {

    @Test
    void cageMadeByCommandsIsBuiltAroundThePlayerWhoBoughtIt() throws Exception {
        StandInServer server = Setup.start();
        // The gold blocks, one block along x and two blocks up from Admin at 100 100 100, are what
        // structure save records.
        List<String> said = Setup.admin(server, "tp Admin world 100 100 100", "setblock world 101 100 100 gold_block", "setblock world 100 102 100 gold_block",
                "/sw cages create Box", "/sw cages cost 5", "/sw cages permission cage.box", "/sw cages structure save", "/sw cages structure load Glass", "/sw cages save");
        assertEquals(List.of(message("cages.created"), message("cages.cost").replace("<cost>", "5"), message("cages.permission").replace("<permission>", "cage.box"),
                message("cages.structure.save"), message("cages.structure.load"), message("cages.saved")), said);
        // Glass below his feet shows that the Glass cage was built around him.
        assertEquals(Material.GLASS, server.getWorld("world").getBlockAt(100, 99, 100).getType(), "Glass loaded around him");
        for (String line : new String[]{"join Steve", "money Steve 5", "perm Steve cage.box"}) server.run(line);
        Setup.select(server, "Steve", "cages_cosmetics", "select_cage");
        server.run("chat Steve /sw join arena");
        Location at = server.getPlayerExact("Steve").getLocation();
        assertEquals(Material.GOLD_BLOCK, at.clone().add(1, 0, 0).getBlock().getType());
        assertEquals(Material.GOLD_BLOCK, at.clone().add(0, 2, 0).getBlock().getType());
    }
}
