/*
 * Runs one scripted vote round with two arenas: "arena", shared by Steve and Alex, and "solo",
 * where Eve plays alone because its minimum is lowered to 1. After the round it checks each
 * arena's start message, weather, time, health scale and chest loot against the votes. The time
 * default in gameSettings.yml is set to NIGHT, so a tied time vote has a visible fallback.
 */
package com.twitter.g25kubi.skywars;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Chest;
import org.junit.jupiter.api.Test;

import standin.Out;
import standin.StandInServer;

/** Votes from the votes menu: one each, counted, a majority wins, a tie falls back to votes-default, the permission is checked. */
class VotesTest {
    StandInServer server;

    /** He opens the votes menu with the hotbar item, then the kind's menu, then clicks the option; returns what he received. */
    List<String> vote(String player, int kind, int option) {
        // Slot 0 is held before the right-click, so the votes item is expected in the first hotbar
        // slot.
        return TestServer.run(server, "hold " + player + " 0", "use " + player + " right", "click " + player + " " + kind, "click " + player + " " + option);
    }

    @Test
    void theWinningVotesAreAppliedAtTheStart() throws Exception {
        server = TestServer.startArenas("v1_17_R1", List.of("solo|options.minimum=1"), "gameSettings.yml:game-options.votes-default.time", "NIGHT");
        // Alex loses the thunder permission before anyone votes, so his thunder click later is
        // refused.
        for (String line : List.of("join Steve", "join Alex", "join Eve", "perm Alex -skywars.vote.weather.thunder",
                "chat Steve /sw join arena", "chat Alex /sw join arena", "chat Eve /sw join solo")) server.run(line);
        // weather 16: sunny 11, rain 13, thunder 15; time 14: day 11, sunset 13, night 15; health 12: double 13, triple 15; chest 10: insane 15
        assertTrue(vote("Steve", 16, 13).contains("[Steve] Steve voted for Rain weather."));
        assertTrue(vote("Steve", 16, 15).contains("[Steve] " + TestServer.message("votes.you-change-vote")));
        assertTrue(vote("Alex", 16, 15).contains("[Alex] " + TestServer.message("error.insufficient-permissions")));
        // Steve's second weather click is not counted: the menu Alex opens still shows Rain with
        // one vote, so Steve's first choice stands and Alex's rain makes two.
        assertTrue(vote("Alex", 16, 13).stream().anyMatch(l -> l.contains("\"Rain\" lore[Votes: 1]")), "the menu counts the votes");
        vote("Steve", 14, 11);
        // Steve's day and Alex's sunset tie one to one, which is why the start message reads time
        // Default and the arena gets the NIGHT default.
        vote("Alex", 14, 13);
        vote("Steve", 12, 13);
        vote("Steve", 10, 15);
        vote("Eve", 16, 15);
        vote("Eve", 12, 15);
        server.run("tick 280");
        assertTrue(Out.lines().contains("[Steve] §aThe game has started! §7Chests: §fInsane§7, time: §fDefault§7, weather: §fRain"));
        World arena = server.getWorld("arena"), solo = server.getWorld("solo");
        // 18000 is the world time for night; rain without thunder matches the two rain votes.
        assertEquals(List.of(true, false, 18000L), List.of(arena.hasStorm(), arena.isThundering(), arena.getTime()), "rain, and night from votes-default");
        assertEquals(List.of(true, true), List.of(solo.hasStorm(), solo.isThundering()), "thunder");
        // Steve's double health vote wins in his arena, so he and Alex both get 40, twice the
        // usual scale of 20; Eve's triple vote alone gives 60.
        assertEquals(List.of(40.0, 40.0, 60.0), List.of("Steve", "Alex", "Eve").stream().map(p -> server.getPlayer(p).getHealthScale()).toList());
        List<Material> insane = List.of(Material.DIAMOND_SWORD, Material.IRON_PICKAXE, Material.BOW, Material.ARROW, Material.DIAMOND_HELMET, Material.DIAMOND_CHESTPLATE,
                Material.DIAMOND_LEGGINGS, Material.DIAMOND_BOOTS, Material.STONE, Material.COOKED_BEEF, Material.GOLDEN_APPLE, Material.ENDER_PEARL);
        List<Material> items = Arrays.stream(((Chest) arena.getBlockAt(2, 65, 2).getState()).getInventory().getContents()).filter(Objects::nonNull).map(i -> i.getType()).toList();
        assertTrue(!items.isEmpty() && insane.containsAll(items), items.toString());
    }
}
