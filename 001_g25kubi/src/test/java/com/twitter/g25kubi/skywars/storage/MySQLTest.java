package com.twitter.g25kubi.skywars.storage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

import com.twitter.g25kubi.skywars.TestServer;
import com.twitter.g25kubi.skywars.controllers.PlayerController;
import com.twitter.g25kubi.skywars.entity.GamePlayer;

import standin.StandInServer;

/** Player data with data-player-type MySQL, in the MariaDB database skywars that .ci/mariadb makes (see the README). */
class MySQLTest {

    /**
     * Opens a new connection on each call; callers close it with try-with-resources.
     */
    private static Connection db() throws SQLException {
        return DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/skywars", "skywars", "skywars");
    }

    /** Drops the table, then starts the server with the bundled config.yml set to MySQL on the test database. */
    private static StandInServer start() throws Exception {
        try (Connection c = db()) {
            // Because the table is dropped first, the table seen afterwards is the one the plugin
            // created at enable, and row() can expect exactly one row.
            c.createStatement().executeUpdate("DROP TABLE IF EXISTS skywars_player");
        }
        StandInServer.wipe();
        // The bundled config is loaded and saved to plugins/SkyWars/config.yml after the wipe, so
        // launch reads the MySQL settings.
        YamlConfiguration config = YamlConfiguration.loadConfiguration(new File(TestServer.plugin(), "config.yml"));
        config.set("settings.data-player-type", "MySQL");
        config.set("connection.hostname", "127.0.0.1");
        config.set("connection.username", "skywars");
        config.set("connection.password", "skywars");
        config.save(new File("plugins/SkyWars/config.yml"));
        return StandInServer.launch("v1_17_R1", List.of(), TestServer.plugin());
    }

    /** The column of the only row. */
    private static String row(String column) throws SQLException {
        try (Connection c = db(); ResultSet r = c.createStatement().executeQuery("SELECT " + column + " FROM skywars_player")) {
            assertTrue(r.next(), "a row");
            String value = r.getString(1);
            assertTrue(!r.next(), "one row");
            return value;
        }
    }

    private static GamePlayer player(StandInServer server, String name) {
        return PlayerController.getController().get(server.getPlayerExact(name).getUniqueId());
    }

    @Test
    void createsTheTableAtEnable() throws Exception {
        start().stop();
        List<String> columns = new ArrayList<>();
        try (Connection c = db(); ResultSet r = c.createStatement().executeQuery("SELECT column_name FROM information_schema.columns"
                + " WHERE table_schema = 'skywars' AND table_name = 'skywars_player' ORDER BY ordinal_position")) {
            while (r.next()) columns.add(r.getString(1));
        }
        // The plugin must create exactly these four columns in this order, since ordinal_position
        // sorts them as declared.
        assertEquals(List.of("player_id", "player_name", "cosmetics", "statistics"), columns);
    }

    @Test
    void savesOnQuitAndStopAndLoadsOnJoin() throws Exception {
        StandInServer server = start();
        server.run("join Steve");
        UUID id = server.getPlayerExact("Steve").getUniqueId();
        // Joining alone writes the row, keyed by the player's UUID with his name, before any quit.
        assertEquals(id + " Steve", row("player_id") + " " + row("player_name"));
        player(server, "Steve").getStats().setBlockBreak(7);
        player(server, "Steve").getCosmetics().setCageSelect(2);
        server.run("quit Steve");
        // The statistics and cosmetics columns hold JSON text, so the saved values are matched as
        // JSON fields.
        assertTrue(row("statistics").contains("\"blockBreak\":7") && row("cosmetics").contains("\"cageSelect\":2"));

        server.run("join Steve");
        server.run("chat Steve /sw stats");
        assertTrue(TestServer.said("Steve").contains("Blocks broken: 7"));
        // On rejoin the saved data is read back: the stats command reports 7 and the cage choice
        // is 2 again.
        assertEquals(2, player(server, "Steve").getCosmetics().getCageSelect());
        player(server, "Steve").getStats().setBlockBreak(1);
        server.stop();
        // Stop saves players still online; the expected 8 means setBlockBreak(1) added to the
        // loaded 7 rather than replacing it.
        assertTrue(row("statistics").contains("\"blockBreak\":8"));
    }
}
