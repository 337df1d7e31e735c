/*
 * Drives one server through a whole game cycle in a fixed order. Four extra arenas load beside the
 * default one, and players are refused or admitted through join, random, signs and quits. A
 * countdown moves them from a waiting lobby to the cages and into play, the last team wins, and
 * the world reloads to undo block changes. Statistics then persist to SQLite. Each test relies on
 * what the earlier ones leave behind, so the per-class instance, the @Order values and each test's
 * closing quits must stay as they are.
 */
package com.twitter.g25kubi.skywars;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Chest;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.junit.jupiter.api.TestMethodOrder;

import com.twitter.g25kubi.skywars.controllers.GameController;
import com.twitter.g25kubi.skywars.enums.GameModes;
import com.twitter.g25kubi.skywars.enums.GameStates;
import com.twitter.g25kubi.skywars.game.Game;

import standin.StandInServer;

/** A whole game on one server, job after job: arenas load, joining and its refusals, countdown and start, the end and rollback, stats. */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class GameTest {
    /**
     * Shared by all the tests; set once in start and stopped by the last test.
     */
    StandInServer server;

    @BeforeAll
    void start() throws Exception {
        // Each spec is an arena name followed by |key=value overrides. lobby gets team-size 2 and
        // a waiting-lobby spawn inside a box from 3 69 3 to 7 72 7, which holds the glass placed
        // at 5 69 5 later. wins-required 1 makes ranked refuse anyone with no win. The empty file
        // at ../../unloaded is what the check at the end of the first test blames for that arena's
        // world not being copied.
        server = TestServer.startArenas("v1_17_R1", List.of("off|options.enabled=false", "ranked|options.mode=ranked", "lobby|options.team-size=2"
                + "|waiting-lobby=lobby 5.5 70.0 5.5 0.0 0.0|boundary.lobby.high=lobby 7.0 72.0 7.0 0.0 0.0|boundary.lobby.low=lobby 3.0 69.0 3.0 0.0 0.0", "unloaded"),
                "gameSettings.yml:game-options.ranked-mode.wins-required", 1, "../../unloaded", new byte[0]);
        // Admin is made op to set the main lobby; Steve and Alex stay online for every later test.
        run("join Admin", "op Admin", "chat Admin /sw admin setlobby", "join Steve", "join Alex");
    }

    List<String> run(String... lines) {
        return TestServer.run(server, lines);
    }

    Game game(String name) {
        return GameController.getController().getByName(name);
    }

    Material block(String world, int x, int y, int z) {
        return server.getWorld(world).getBlockAt(x, y, z).getType();
    }

    @Test
    @Order(1)
    void arenasLoadWithTheirWorldsAndOptions() {
        World world = server.getWorld("arena");
        assertTrue(new File("arena/blocks.txt").isFile(), "the world is copied into the server folder");
        assertEquals(Material.CHEST, block("arena", 2, 65, 2));
        assertEquals(List.of("NMSChunkGenerator", "false", "false"), List.of(world.getGenerator().getClass().getSimpleName(), world.getGameRuleValue("doMobSpawning"),
                world.getGameRuleValue("doDaylightCycle")));
        Game game = game("arena");
        assertEquals(GameStates.WAITING, game.getGameStates());
        // 2 teams, room for 2 players and 1 registered chest.
        assertEquals(List.of(2, 2, 1), List.of(game.getTeams().size(), game.getMaximum(), game.getChests().size()));
        assertEquals(List.of("refill 180", "dragon 300", "finish 600"), game.getGameEvents().stream().map(e -> e.getName() + " " + e.getTimer()).toList());
        assertEquals(GameStates.DISABLED, GameController.getController().getByName("off").getGameStates());
        assertEquals(GameModes.RANKED, GameController.getController().getByName("ranked").getGameModes());
        assertEquals(List.of(GameStates.WAITING, 0), List.of(game("unloaded").getGameStates(), game("unloaded").getMaximum()), "made though its world could not be copied (a file of its name is in the way)");
    }

    @Test
    @Order(2)
    void joinAndRandomRefuse() {
        // Expected outcomes in order: bare join, unknown game, disabled game, ranked without a
        // win, random without a mode, random with an unknown type, random team ranked finding no
        // game, ranked solo without a win, a successful join, then two already-playing replies.
        // Alex fills arena to 2/2, so Admin is told it is full.
        List<String> said = run("chat Steve /sw join", "chat Steve /sw join nope", "chat Steve /sw join off", "chat Steve /sw join ranked",
                "chat Steve /sw random solo", "chat Steve /sw random foo normal", "chat Steve /sw random team ranked", "chat Steve /sw random solo ranked",
                "chat Steve /sw join arena", "chat Steve /sw join arena", "chat Steve /sw random solo normal", "chat Alex /sw join arena", "chat Admin /sw join arena");
        List<String> refusals = new ArrayList<>(List.of("invalid-argument", "not-found-game", "game-disabled", "game-ranked-requires", "invalid-argument",
                "invalid-argument", "not-found-game", "game-ranked-requires", "already-playing", "already-playing").stream().map(k -> "[Steve] " + TestServer.message("error." + k)).toList());
        refusals.add("[Admin] " + TestServer.message("error.game-full"));
        // The filter keeps duplicates and order, so a missing, extra or reordered refusal fails
        // the assertion.
        assertEquals(refusals, said.stream().filter(refusals::contains).toList());
        run("chat Steve /sw quit", "chat Alex /sw quit", "tick 10");
    }

    @Test
    @Order(3)
    void signAndRandomJoinCageThePlayerAndQuitGivesHimBack() {
        Player steve = server.getPlayer("Steve");
        // The sign's lines are [sw] and arena; Alex right-clicks the sign block at 3 60 3 to join.
        assertTrue(run("sign Admin 3 60 3 [sw]|arena", "hold Alex 1", "use Alex right 3 60 3").contains("[Alex] Alex joined (1/2)."), "a game sign joins its game");
        List<String> said = run("chat Steve /sw random solo normal");
        assertTrue(said.containsAll(List.of("[Alex] Steve joined (2/2).", "[Steve] sound ENTITY_EXPERIENCE_ORB_PICKUP", "[Steve] title SkyWars | Normal")), said.toString());
        assertEquals(List.of(GameMode.ADVENTURE, Material.PAPER, Material.RED_BED), List.of(steve.getGameMode(), steve.getInventory().getItem(0).getType(),
                steve.getInventory().getItem(8).getType()), "the playing hotbar");
        assertNotEquals(server.getScoreboardManager().getMainScoreboard(), steve.getScoreboard(), "the game board");
        int cage = steve.getLocation().getBlockX();
        assertTrue(List.of(1, 11).contains(cage) && steve.getLocation().getZ() == 1, "on an island spawn, moved to the block's middle");
        // Glass beside Steve, under his feet at y 64 and above his head at y 67 is the cage around
        // the spawn block at y 65.
        assertEquals(List.of(Material.GLASS, Material.GLASS, Material.GLASS), List.of(block("arena", cage + 1, 65, 1), block("arena", cage, 64, 1), block("arena", cage, 67, 1)));
        said = run("chat Steve /sw quit");
        assertTrue(said.containsAll(List.of("[Alex] Steve left (1/2).", "[Steve] sound ENTITY_ITEM_PICKUP")), said.toString());
        assertEquals(List.of(Material.AIR, "world", Material.COMPASS), List.of(block("arena", cage + 1, 65, 1), steve.getWorld().getName(),
                steve.getInventory().getItem(0).getType()), "the cage removed, back in the lobby, his lobby inventory given back");
        // Alex leaves the server instead of using /sw quit; rejoining keeps him online for the
        // later tests.
        run("quit Alex", "join Alex", "tick 10");
        assertTrue(game("arena").getPlayers().isEmpty(), "leaving the server leaves the game");
    }

    @Test
    @Order(4)
    void countdownTakesTheWaitingLobbyToTheCagesAndStartsTheGame() {
        // The glass at 5 69 5 lies inside lobby's waiting-lobby box and must be gone once the game
        // starts.
        run("setblock lobby 5 69 5 glass", "chat Steve /sw random team normal", "chat Alex /sw random team normal", "tick 20");
        Player steve = server.getPlayer("Steve");
        assertEquals(List.of(5.5, 70.0, 5.5), List.of(steve.getLocation().getX(), steve.getLocation().getY(), steve.getLocation().getZ()), "in the waiting lobby");
        assertEquals(GameStates.STARTING, game("lobby").getGameStates());
        // With one of the two players left, the countdown stops and the game drops back to
        // WAITING.
        List<String> said = run("chat Alex /sw quit", "tick 20");
        assertEquals(GameStates.WAITING, game("lobby").getGameStates());
        assertTrue(said.contains("[Steve] title Cancelled | Not enough players"), said.toString());
        // 240 ticks, 12 s at 20 a second, cover the start countdown and part of the cage phase,
        // hence PREGAME.
        said = run("chat Alex /sw join lobby", "tick 240");
        assertTrue(said.containsAll(List.of("[Steve] The game starts in 5 seconds.", "[Alex] title 1 | Starting", "[Steve] The cages open in 2 seconds.")), said.toString());
        assertEquals(GameStates.PREGAME, game("lobby").getGameStates());
        assertEquals(Material.AIR, block("lobby", 5, 69, 5), "the waiting lobby is cleared");
        int cage = steve.getLocation().getBlockX();
        // Spawns sit at x 1 or 11 and z 1, as in arena, so x mod 10 is 1 whichever team Steve got.
        assertEquals(List.of(1, 65, 1), List.of(cage % 10, steve.getLocation().getBlockY(), steve.getLocation().getBlockZ()), "in his team's cage");
        assertEquals(Material.GLASS, block("lobby", cage + 1, 65, 1));
        assertEquals("[Admin] " + TestServer.message("error.game-started"), run("chat Admin /sw join lobby").get(1));
        said = run("tick 40");
        assertEquals(GameStates.PLAYING, game("lobby").getGameStates());
        assertTrue(said.contains("[Steve] The game has started! Chests: Default, time: Default, weather: Default"), said.toString());
        assertEquals(List.of(GameMode.SURVIVAL, Material.STONE_SWORD, Material.AIR), List.of(steve.getGameMode(), steve.getInventory().getItem(0).getType(),
                block("lobby", cage + 1, 65, 1)), "survival, the default kit, the cage removed");
        Chest chest = (Chest) server.getWorld("lobby").getBlockAt(2, 65, 2).getState();
        assertTrue(Arrays.stream(chest.getInventory().getContents()).anyMatch(i -> i != null), "the chest is filled");
    }

    @Test
    @Order(5)
    void theLastTeamWinsAndTheMapIsRolledBack() {
        World before = server.getWorld("lobby");
        // One placed block and one broken block, the chest, give the rollback and the block stats
        // something to undo and count.
        run("place Steve 5 65 5 stone", "break Steve 2 65 2");
        // Steve quitting leaves Alex's team as the last one, which ends the game.
        List<String> said = run("chat Steve /sw quit", "tick 20");
        assertEquals(GameStates.ENDING, game("lobby").getGameStates());
        assertTrue(said.containsAll(List.of("[Alex] title Victory! | You won the game", "[Alex] Winner: Alex, ", "[Alex] 1. N/A 1 - 0 kills")), said.toString());
        // Reads the number after "Alex balance " in the money command's reply; the win pay is
        // checked only as a range.
        double money = Double.parseDouble(run("money Alex 0").get(1).substring("Alex balance ".length()));
        assertTrue(money >= 20 && money <= 40, "paid per win: " + money);
        run("tick 60");
        Player alex = server.getPlayer("Alex");
        assertEquals(List.of("world", Material.COMPASS), List.of(alex.getWorld().getName(), alex.getInventory().getItem(0).getType()), "restored, in the lobby");
        run("tick 40");
        // A different World object shows that the lobby world was unloaded and loaded again.
        assertNotEquals(before, server.getWorld("lobby"), "the world is loaded again");
        assertEquals(List.of(Material.AIR, Material.CHEST), List.of(block("lobby", 5, 65, 5), block("lobby", 2, 65, 2)), "placed and broken blocks undone");
        assertEquals(GameStates.WAITING, game("lobby").getGameStates());
        // The 4 in 1/4 is lobby's capacity with team-size 2.
        assertTrue(run("chat Steve /sw join lobby").contains("[Steve] Steve joined (1/4)."), "open to new players");
        run("chat Steve /sw quit");
    }

    @Test
    @Order(6)
    void statsAreSavedAndLoaded() throws Exception {
        List<String> said = run("quit Steve", "join Steve", "chat Steve /sw stats");
        assertTrue(said.containsAll(List.of("[Steve] Played: 1", "[Steve] Blocks placed: 1", "[Steve] Blocks broken: 1")), said.toString());
        assertTrue(run("chat Alex /sw stats").contains("[Alex] Wins: 1"));
        // The row is read only after the server stops. Its statistics column is JSON, where
        // normalWonTeam counts Alex's win in a normal team game.
        server.stop();
        try (ResultSet row = DriverManager.getConnection("jdbc:sqlite:plugins/SkyWars/players.db").createStatement()
                .executeQuery("SELECT statistics FROM skywars_player WHERE player_name = 'Alex'")) {
            assertTrue(row.next());
            assertTrue(row.getString(1).contains("\"normalWonTeam\":1"), row.getString(1));
        }
    }
}
