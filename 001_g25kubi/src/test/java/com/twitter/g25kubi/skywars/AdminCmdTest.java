/*
 * An admin sets the lobby spawn and the stats hologram by command. config.yml and messages.yml are
 * then edited on disk, and /sw admin reload must pick up both edits: /sw admin lobby answers with
 * the edited message and moves the admin to the edited spawn. A joining player lands there too and
 * is sent the hologram. A player without the permission is refused.
 */
package com.twitter.g25kubi.skywars;

import static com.twitter.g25kubi.skywars.TestServer.message;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

import standin.StandInServer;

class AdminCmdTest {

    @Test
    void setsTheLobbyAndTheHologramAndReloadsTheFiles() throws Exception {
        StandInServer server = Setup.start();
        // Only the /sw lines answer Admin, while the tp lines just place him, so said holds one
        // reply per command.
        List<String> said = Setup.admin(server, "/sw admin", "tp Admin world 3 70 4", "/sw admin setlobby", "tp Admin world 6 66 6", "/sw admin hologram");
        File file = new File("plugins/SkyWars/messages.yml");
        YamlConfiguration messages = YamlConfiguration.loadConfiguration(file);
        messages.set("success.teleport-lobby", "To the lobby!");
        messages.save(file);
        File config = new File("plugins/SkyWars/config.yml");
        YamlConfiguration edited = YamlConfiguration.loadConfiguration(config);
        // The spawn is saved as world name, x, y, z, yaw and pitch: standing at 3 70 4 gives
        // 'world 3.0 70.0 4.0 0.0 0.0'.
        assertEquals("world 3.0 70.0 4.0 0.0 0.0", edited.getString("lobby-options.spawn"), "setlobby saved");
        // No command set this spawn, so reaching it proves the reload read the file.
        edited.set("lobby-options.spawn", "world -30.0 75.0 40.0 0.0 0.0");
        edited.save(config);
        said.addAll(Setup.admin(server, "/sw admin reload", "/sw admin lobby"));
        assertEquals(String.join("\n", message("help-commands.administrator"), message("success.lobby-placed"), message("success.holo-stats-placed"),
                message("success.reload"), "To the lobby!"), String.join("\n", said));
        Location spawn = new Location(server.getWorld("world"), -30, 75, 40);
        assertEquals(spawn, server.getPlayerExact("Admin").getLocation(), "the spawn edited in config.yml");
        server.run("join Steve");
        assertEquals(spawn, server.getPlayerExact("Steve").getLocation(), "a joining player is taken to the lobby");
        // 6,66,6 is where Admin stood when he ran /sw admin hologram.
        assertTrue(TestServer.said("Steve").stream().anyMatch(l -> l.startsWith("packet PacketPlayOutSpawnEntityLiving") && l.endsWith("at world 6.0,66.0,6.0")), "stats hologram");
        server.run("chat Steve /sw admin");
        assertEquals(message("error.insufficient-permissions"), TestServer.said("Steve").get(TestServer.said("Steve").size() - 1));
        // A sub command that ran answers true, so the server adds no usage text.
        assertTrue(server.getPluginCommand("skywars").execute(server.getPlayerExact("Admin"), "sw", new String[]{"admin"}), "handled");
    }
}
