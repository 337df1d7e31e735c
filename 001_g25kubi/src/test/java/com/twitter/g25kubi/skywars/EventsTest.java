/*
 * Runs one arena with the events cut to a few seconds and checks that each fires on time. The
 * scoreboard counts down to the next event, the refill swaps the chest contents for refill loot,
 * and the dragon spawns. The finish then ends the game with no winner and removes the dragon. Once
 * the arena is rebuilt, its events come back with lower-case names.
 */
package com.twitter.g25kubi.skywars;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.bukkit.World;
import org.bukkit.block.Chest;
import org.bukkit.entity.EntityType;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import com.twitter.g25kubi.skywars.controllers.GameController;
import com.twitter.g25kubi.skywars.enums.GameStates;

import standin.StandInServer;

/** The timed events (refill, written Refill, after 2 s of play, the dragon 1 s later, the finish 2 s after it), with the board showing the next one. */
class EventsTest {
    StandInServer server;

    List<String> run(String... lines) {
        return TestServer.run(server, lines);
    }

    /**
     * Only the non-empty slots of the single chest at 2 65 2; empty slots come back as null and
     * are dropped.
     */
    List<ItemStack> chest(World world) {
        return Arrays.stream(((Chest) world.getBlockAt(2, 65, 2).getState()).getInventory().getContents()).filter(Objects::nonNull).toList();
    }

    @Test
    void refillDragonAndFinishComeAtTheirTimes() throws Exception {
        // Each entry is name;seconds after the previous event. The chest vote defaults to BASIC,
        // so the first fill differs from the refill loot checked later.
        server = TestServer.start("v1_17_R1", List.of(), "gameSettings.yml:game-options.events-priority-and-time", List.of("Refill;2", "ender_dragon;1", "finish;2"),
                "gameSettings.yml:game-options.votes-default.chest", "BASIC");
        // At 20 ticks a second, tick 280 covers the joins, the countdown and the cages, and leaves
        // the refill 2 s away.
        List<String> said = run("join Admin", "op Admin", "chat Admin /sw admin setlobby", "join Steve", "join Alex", "chat Steve /sw join arena", "chat Alex /sw join arena",
                "tick 280", "board Steve");
        assertTrue(said.contains("  Refill in 00:02"), said.toString());
        World world = server.getWorld("arena");
        List<ItemStack> basic = chest(world);
        // 40 ticks are the 2 s until the refill; after it the board names the dragon, 1 s away.
        said = run("tick 40", "board Steve");
        assertTrue(said.containsAll(List.of("[Steve] title Refill | The chests were refilled", "  Dragon in 00:01")), said.toString());
        List<ItemStack> refill = chest(world);
        assertTrue(!basic.isEmpty() && !refill.isEmpty() && refill.stream().allMatch(i -> List.of("IRON_SWORD", "ARROW", "COOKED_BEEF",
                "GOLDEN_APPLE", "ENDER_PEARL", "OAK_PLANKS").contains(i.getType().name())), basic + " then " + refill);
        // 20 ticks are the dragon's 1 s.
        said = run("tick 20");
        assertTrue(said.contains("[Alex] title Dragon | The ender dragon is here"), said.toString());
        assertEquals(List.of(5.0, 80.0, 0.0), world.getEntities().stream().filter(e -> e.getType() == EntityType.ENDER_DRAGON)
                .map(e -> List.of(e.getLocation().getX(), e.getLocation().getY(), e.getLocation().getZ())).findFirst().orElseThrow(), "at the spectator point");
        // 40 ticks are the 2 s to the finish, which ends the game with no winner.
        said = run("tick 40");
        assertTrue(said.containsAll(List.of("[Steve] Winner: N/A", "[Steve] title Time is up | The game has ended")), said.toString());
        assertEquals(GameStates.ENDING, GameController.getController().getByName("arena").getGameStates());
        assertTrue(world.getEntities().stream().noneMatch(e -> e.getType() == EntityType.ENDER_DRAGON), "the dragon is removed at the end");
        // 120 ticks let the ending finish and the arena be rebuilt before its events are read
        // again.
        run("tick 120");
        assertEquals(List.of("refill", "dragon", "finish"), GameController.getController().getByName("arena").getGameEvents().stream().map(e -> e.getName()).toList(),
                "the rebuilt arena has its events again, a capitalized name too");
    }
}
