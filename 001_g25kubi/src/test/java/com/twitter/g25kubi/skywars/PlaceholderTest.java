/*
 * Turns the placeholder flag on and writes a board line and a shop close-button lore that use
 * skywars placeholders. It then gives Steve 25 coins and checks that both render his numbers.
 */
package com.twitter.g25kubi.skywars;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.ChatColor;
import org.junit.jupiter.api.Test;

import standin.Out;
import standin.StandInServer;

/** With PlaceholderAPI and dependencies.placeholder-api on, %skywars_<stat>% in boards and menu lore gives the player's numbers. */
class PlaceholderTest {

    @Test
    void boardsAndMenuLoreAnswerSkywarsPlaceholders() throws Exception {
        StandInServer server = TestServer.start("v1_17_R1", List.of(), "config.yml:dependencies.placeholder-api", true, "config.yml:lobby-options.spawn", "world 0.5 61.0 0.5 0.0 0.0",
                "boards.yml:main-board.lines", List.of("%skywars_coins% coins %skywars_wins% wins"),
                "menus/shop_gui.yml:buttons.close.lore", List.of("%skywars_coins% coins"));
        server.run("join Steve");
        server.run("money Steve 25");
        // Right-clicking with hotbar slot 4 in the lobby must open the menu titled Shop, whose
        // close button carries the lore set above with 25 filled in.
        server.run("hold Steve 4");
        server.run("use Steve right");
        assertTrue(TestServer.said("Steve").stream().anyMatch(l -> l.startsWith("opens inventory \"Shop\"") && l.endsWith("\"Close\" lore[25 coins]")));
        // A second of ticks lets the board refresh before it is printed.
        server.run("tick 20");
        server.run("board Steve");
        // The match is exact once colours are stripped, including the two leading spaces of the
        // printed board line.
        assertTrue(Out.lines().stream().anyMatch(l -> ChatColor.stripColor(l).equals("  25 coins 0 wins")));
    }
}
