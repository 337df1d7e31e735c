/*
 * The tests share one server, started once, so each test uses its own player names. board marks
 * how many output lines exist, runs the board command and returns what it printed with colours
 * stripped. sign reads a wall sign's four lines. The checks follow a game's sidebar from waiting
 * to playing to gone, and a team game's sidebar. Signs show an arena's count and state, let a
 * player join with a right click, and are written or broken by an op but not by Hal.
 */
package com.twitter.g25kubi.skywars;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Sign;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Out;
import standin.StandInServer;

/**
 * The sidebars of games (the lobby's is in LobbyTest) and the game signs. One server: arenas "arena" (solo), "team" (teams of 2) and
 * "signs", whose sign at 3 65 3 of world is in gameSigns.yml at the start.
 */
class BoardsAndSignsTest {

    static StandInServer server;

    @BeforeAll
    static void start() throws Exception {
        // Starts from LobbyTest's settings for the arenas team and signs. Teams in team get two
        // players each, and sign 1 of gameSigns.yml is placed at 3 65 3 for the arena signs.
        List<Object> set = new ArrayList<>(LobbyTest.arena("team"));
        set.addAll(LobbyTest.arena("signs"));
        set.addAll(List.of("arenas/team.yml:options.team-size", 2, "gameSigns.yml:signs.1.location", "world 3.0 65.0 3.0 0.0 0.0",
                "gameSigns.yml:signs.1.gameName", "signs"));
        server = LobbyTest.start(set.toArray());
        // Places the wall sign at the location that sign 1 names; the test reads its lines later.
        server.run("setblock world 3 65 3 oak_wall_sign");
    }

    /** Runs the lines, then prints the player's sidebar: its title and lines, colours and edge spaces stripped. */
    private static List<String> board(String player, String... lines) {
        for (String line : lines) server.run(line);
        int from = Out.lines().size();
        server.run("board " + player);
        // Skips the first line printed after the mark, so the list begins with the '<player>
        // sidebar:' line; e.g. for Bob waiting it is 'Bob sidebar: SKYWARS', followed by the
        // board's lines.
        return Out.lines().subList(from + 1, Out.lines().size()).stream().map(l -> ChatColor.stripColor(l).trim()).toList();
    }

    private static String[] sign(int x, int y, int z) {
        return ((Sign) server.getWorld("world").getBlockAt(x, y, z).getState()).getLines();
    }

    @Test
    void gameBoardWaitingPlayingAndGoneOnLeaving() {
        // With one player of two in the arena, the board counts 1/2 and shows that the game is
        // waiting.
        assertEquals(List.of("Bob sidebar: SKYWARS", "", "Map: arena", "Players: 1/2", "Mode: Normal", "", "Waiting...", ""),
                board("Bob", "join Bob", "chat Bob /sw join arena", "tick 20"));
        assertTrue(board("Bob", "join Carl", "chat Carl /sw join arena", "tick 20").stream().anyMatch(l -> l.startsWith("Starting in 00:0")));
        // 260 more ticks take the game past its start. Entries 2 and 3 change as time passes, so
        // only the beginning of entry 2 is checked.
        List<String> playing = board("Bob", "tick 260");
        assertEquals(List.of("Bob sidebar: SKYWARS", "", "Players left: 2", "Kills: 0", "", "Map: arena"), List.of(playing.get(0), playing.get(1),
                playing.get(4), playing.get(5), playing.get(6), playing.get(7)));
        assertTrue(playing.get(2).startsWith("Refill in "), playing.get(2));
        // Once he quits, Bob has no sidebar; 40 ticks later he has the lobby's.
        assertEquals(List.of("Bob sidebar: (none)"), board("Bob", "chat Bob /sw quit", "tick 5"));
        assertTrue(board("Bob", "tick 40").contains("Player: Bob"));
    }

    @Test
    void teamGameBoard() {
        List<String> playing = board("Dan", "join Dan", "join Eve", "chat Dan /sw join team", "chat Eve /sw join team", "tick 280");
        assertTrue(playing.stream().anyMatch(l -> l.matches("Team: [12]")), playing.toString());
        assertTrue(playing.contains("Players left: 2"));
    }

    @Test
    void signsShowTheirArenaJoinItAndAreWrittenAndBrokenWithPermission() throws Exception {
        server.run("tick 20");
        // The sign of arena signs shows it empty and waiting; the wool beside the sign is lime
        // while the arena waits.
        assertArrayEquals(new String[]{"§b[SkyWars]", "§fsigns", "§70/2", "§8Waiting"}, sign(3, 65, 3));
        assertEquals(Material.LIME_WOOL, server.getWorld("world").getBlockAt(3, 65, 2).getType());
        server.run("join Finn");
        // Finn holds slot 3 and right-clicks the sign, which puts him in the arena, so the count
        // reads 1/2.
        server.run("hold Finn 3");
        server.run("use Finn right 3 65 3");
        server.run("tick 20");
        assertEquals("§71/2", sign(3, 65, 3)[2]);

        server.run("join Gil");
        server.run("op Gil");
        // A sign for an unknown arena is refused with not-found-game; the sign for signs is stored
        // as entry 2.
        server.run("sign Gil 6 65 3 [sw]|nope");
        server.run("sign Gil 7 65 3 [sw]|signs");
        YamlConfiguration signs = YamlConfiguration.loadConfiguration(new File("plugins/SkyWars/gameSigns.yml"));
        assertEquals("world 7.0 65.0 3.0 0.0 0.0", signs.getString("signs.2.location"));
        assertEquals("signs", signs.getString("signs.2.gameName"));
        server.run("join Hal");
        server.run("hold Hal 3");
        // Hal joins through the new sign. With Finn already in, 2/2 starts the countdown, shown as
        // Starting and as yellow wool.
        server.run("use Hal right 7 65 3");
        server.run("tick 20");
        assertEquals("§8Starting", sign(7, 65, 3)[3]);
        assertEquals(Material.YELLOW_WOOL, server.getWorld("world").getBlockAt(7, 65, 4).getType());
        server.run("chat Hal /sw quit");
        // Hal, who lacks the permission, can't break the sign; Gil can, and entry 2 leaves the
        // file.
        server.run("break Hal 7 65 3");
        server.run("break Gil 7 65 3");
        assertTrue(TestServer.said("Gil").containsAll(List.of(TestServer.message("error.not-found-game"),
                TestServer.message("success.place-sign").replace("<name>", "signs"), TestServer.message("success.remove-sign").replace("<name>", "signs"))));
        assertTrue(TestServer.said("Hal").contains(TestServer.message("error.insufficient-permissions")));
        assertFalse(YamlConfiguration.loadConfiguration(new File("plugins/SkyWars/gameSigns.yml")).contains("signs.2"));
        // A sign placed after another is broken takes an id of its own: both later signs stay.
        for (String line : new String[]{"sign Gil 8 65 3 [sw]|signs", "break Gil 3 65 3", "sign Gil 9 65 3 [sw]|signs"}) server.run(line);
        YamlConfiguration later = YamlConfiguration.loadConfiguration(new File("plugins/SkyWars/gameSigns.yml"));
        // The ids come out in file order, here the entries at 8 and 9; sign 1 at 3 65 3 has been
        // broken.
        assertEquals(List.of("world 8.0 65.0 3.0 0.0 0.0", "world 9.0 65.0 3.0 0.0 0.0"),
                later.getConfigurationSection("signs").getKeys(false).stream().map(id -> later.getString("signs." + id + ".location")).toList());
        server.run("tp Hal signs 0 70 0");
        // Hal is refused when he writes a sign in the arena world too, which gives his second such
        // message.
        server.run("sign Hal 1 70 1 [sw]|signs");
        assertEquals(2, TestServer.said("Hal").stream().filter(TestServer.message("error.insufficient-permissions")::equals).count());
    }
}
