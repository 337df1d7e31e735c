/*
 * Runs one team game on a server shared by the whole class, so each test depends on the state the
 * previous one left and on the declared order. The setup makes two arenas with islands of two,
 * sets the lobby, and puts Steve, Alex and Eve into arena team. It then advances 280 ticks so the
 * countdowns end and play begins. The tests check in-game guards and counters, then deaths and
 * spectators, then the slot-0 item moving Steve into arena again, and finally a void death in that
 * second game.
 */
package com.twitter.g25kubi.skywars;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.junit.jupiter.api.TestMethodOrder;

import com.twitter.g25kubi.skywars.controllers.GameController;
import com.twitter.g25kubi.skywars.controllers.PlayerController;
import com.twitter.g25kubi.skywars.entity.PlayerStats;
import com.twitter.g25kubi.skywars.enums.GameStates;

import standin.Out;
import standin.StandInServer;

/** A team game (islands of two): Steve and Eve against Alex. Playing, then deaths, then /sw playagain into the other team arena, played there. */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class PlayTest {
    StandInServer server;

    @BeforeAll
    void start() throws Exception {
        server = TestServer.startArenas("v1_17_R1", List.of("team|options.team-size=2", "again|options.team-size=2"));
        // The 280 ticks cover the starting and pregame countdowns that TestServer shortens to 10
        // and 3 seconds: 13 seconds at 20 ticks each is 260 ticks, leaving some to spare.
        run("join Admin", "op Admin", "chat Admin /sw admin setlobby", "join Steve", "join Alex", "join Eve",
                "chat Steve /sw join team", "chat Alex /sw join team", "chat Eve /sw join team", "tick 280");
    }

    /**
     * Returns only the console lines these commands printed, colours stripped, so each assertion
     * sees its own step's output.
     */
    List<String> run(String... lines) {
        return TestServer.run(server, lines);
    }

    /**
     * Reads the live stats record, whose counts build up from the server's start across all tests.
     */
    PlayerStats stats(String player) {
        return PlayerController.getController().get(server.getPlayer(player).getUniqueId()).getStats();
    }

    @Test
    @Order(1)
    void playingCountsAndGuards() {
        assertEquals(GameStates.PLAYING, GameController.getController().getByName("team").getGameStates());
        // Each command provokes one guarded or counted action: a chest break, a block place, Eve
        // hitting her teammate Steve, Alex's arrow, a disallowed command, a stats command, and a
        // move to x 30, outside the box.
        List<String> said = run("break Steve 2 65 2", "place Steve 3 65 3 stone", "attack Eve Steve 1", "shoot Alex arrow Steve", "chat Steve /help", "chat Steve /sw stats",
                "move Steve 30 65 1");
        assertTrue(said.containsAll(List.of("damage to Steve cancelled", "Steve takes 2.0 PROJECTILE damage, health 18.0", "[Steve] " + TestServer.message("error.command-disabled"),
                "[Steve] Statistics of Steve", "[Steve] " + TestServer.message("error.not-leave-arena"))), said.toString());
        // The box runs from -20 to 20, so a block X under 20 means the move to x 30 was undone.
        assertTrue(server.getPlayer("Steve").getLocation().getBlockX() < 20, "kept in the box");
        // The block at 2 65 2 is the arena's one chest, so breaking it leaves the refill list
        // empty.
        assertTrue(GameController.getController().getByName("team").getChests().isEmpty(), "the broken chest is no longer refilled");
        // One break, one place, one arrow shot and one arrow hit, each counted once.
        assertEquals(List.of(1, 1, 1, 1), List.of(stats("Steve").getBlockBreak(), stats("Steve").getBlockPlace(), stats("Alex").getArrowShoot(), stats("Alex").getArrowHit()));
    }

    @Test
    @Order(2)
    void deathsMakeSpectatorsAndCreditTheKiller() {
        // Alex's hit and the fall to y -3 below the box kill Steve with Alex credited. money Alex
        // 0 makes his balance print for the check below.
        List<String> said = run("attack Alex Steve 1", "move Steve 5 -3 1", "money Alex 0", "tick 1");
        assertTrue(said.containsAll(List.of("[Alex] Steve was killed by Alex. 2 left.", "[Steve] title You died! | You are now a spectator", "[Alex] sound ENTITY_GHAST_SCREAM")), said.toString());
        // The balance is the line just after the echoed command, minus its "Alex balance " prefix.
        double money = Double.parseDouble(said.get(said.indexOf("> money Alex 0") + 1).substring("Alex balance ".length()));
        // Only a range is checked for the kill reward: anything from 5 to 10 passes.
        assertTrue(money >= 5 && money <= 10, "paid per kill: " + money);
        // The third count is the game's own kill tally for Alex.
        assertEquals(List.of(1, 1, 1), List.of(stats("Alex").getKills(), stats("Steve").getDeaths(), GameController.getController().getByName("team").getKills(
                PlayerController.getController().get(server.getPlayer("Alex").getUniqueId()))));
        Player steve = server.getPlayer("Steve");
        // The spectator point written by TestServer is 5 80 0 in the arena world.
        assertEquals(new Location(server.getWorld("team"), 5, 80, 0), steve.getLocation(), "at the spectator point");
        assertFalse(server.getPlayer("Alex").canSee(steve), "hidden");
        assertEquals(Material.COMPASS, steve.getInventory().getItem(0).getType(), "the spectator hotbar");
        Location alex = server.getPlayer("Alex").getLocation();
        // As a spectator, Steve tries to break, place, hit Alex and take lava damage, and Alex
        // tries to drop an item. Steve then moves onto Alex, out past the box, and below it.
        said = run("break Steve 0 64 0", "place Steve 3 66 3 stone", "attack Steve Alex 1", "damage Steve LAVA 5", "drop Alex 1",
                "move Steve " + alex.getX() + " " + alex.getY() + " " + alex.getZ(), "move Steve 30 65 1", "move Steve 5 -3 1");
        // Five of the eight commands are blocked actions: break, place, attack, lava damage and
        // drop.
        assertEquals(5, said.stream().filter(l -> l.endsWith("cancelled")).count(), said.toString());
        assertTrue(said.contains("[Steve] " + TestServer.message("error.not-leave-arena")));
        // The fall to y -3 returns the spectator to y 80 instead of killing him again.
        assertEquals(80, steve.getLocation().getY(), "sent back to the spectator point when he falls");
        // 100 lava damage kills Eve, leaving one player, so the next test finds arena team ending.
        said = run("damage Eve LAVA 100");
        assertTrue(said.contains("[Alex] Eve swam in lava. 1 left."), said.toString());
    }

    @Test
    @Order(3)
    void playAgainTakesTheSpectatorToAnotherGame() {
        // Using the item in slot 0, the compass checked above, and waiting a second of ticks takes
        // Steve into another game.
        List<String> said = run("hold Steve 0", "use Steve right", "tick 20");
        // 1/4: arena again has two islands of two, and Steve is its first player.
        assertTrue(said.contains("[Steve] Steve joined (1/4)."), said.toString());
        assertEquals(GameController.getController().getByName("again"), PlayerController.getController().get(server.getPlayer("Steve").getUniqueId()).getGame());
        // Arena team is in its ending state since Eve's death left a single player.
        assertEquals(GameStates.ENDING, GameController.getController().getByName("team").getGameStates());
        assertTrue(Out.lines().containsAll(List.of("[Alex] title §6Victory! | §7You won the game", "[Alex] §f1. §bAlex §7- 1 kills")));
    }

    @Test
    @Order(4)
    void aFallBelowTheArenaWithNoAttackerIsAVoidDeath() {
        // 100 ticks let team's ending finish, then Alex and Eve join Steve in again, and 280 ticks
        // start that game as in the setup.
        run("tick 100", "chat Alex /sw join again", "chat Eve /sw join again", "tick 280");
        // The move to y -3 leaves the box with no attacker involved, so the void message is
        // expected, and two of the three remain.
        List<String> said = run("move Eve 5 -3 1");
        assertTrue(said.contains("[Steve] Eve fell into the void. 2 left."), said.toString());
    }
}
