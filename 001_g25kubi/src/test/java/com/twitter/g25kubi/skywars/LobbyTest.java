/*
 * Checks the main lobby on one server started once for the whole class. The start helper builds
 * the server's files from name and value pairs. Each test uses players of its own names, so the
 * tests can run in any order without sharing a player. The run helper returns the console output
 * printed while its lines run, and the tests search it for cancelled events, packets, titles and
 * messages.
 */
package com.twitter.g25kubi.skywars;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Out;
import standin.StandInServer;

/** The lobby: what a joining player gets, its guard, the hotbar's actions, the menus and the plain commands. One server for all. */
class LobbyTest {

    static StandInServer server;

    /**
     * TestServer.start with the lobby spawn at 5 70 5 of world, the stats hologram at 5 72 5 and the settings given as there;
     * a folder written into gets the plug-in's other default files of it too, as the plug-in copies them only into a missing folder.
     */
    static StandInServer start(Object... set) throws Exception {
        List<Object> all = new ArrayList<>(List.of("config.yml:lobby-options.spawn", "world 5.0 70.0 5.0 0.0 0.0",
                "config.yml:lobby-options.stat-hologram", "world 5.0 72.0 5.0 0.0 0.0"));
        // set holds name and value pairs, so i steps by two and reads only the names. A name is a
        // file path, followed by a key after a colon for settings.
        for (int i = 0; i < set.length; i += 2) {
            // folder is the first path segment: empty for config.yml, kits for kits/Brew.yml.
            String file = ((String) set[i]).split(":")[0], folder = file.contains("/") ? file.substring(0, file.indexOf('/')) : "";
            // A cages entry also brings in the defaults of the schematics folder.
            for (String f : folder.equals("cages") ? new String[]{"cages", "schematics"} : new String[]{folder}) {
                File[] defaults = folder.isEmpty() ? null : new File(TestServer.plugin(), f).listFiles();
                // A folder already added, found by its first default file, is skipped, so two
                // settings in one folder copy it only once.
                if (defaults == null || all.contains(f + "/" + defaults[0].getName())) continue;
                for (File d : defaults) all.addAll(List.of(f + "/" + d.getName(), Files.readAllBytes(d.toPath())));
            }
        }
        // The caller's pairs come after the default copies in the list.
        all.addAll(List.of(set));
        return TestServer.start("v1_17_R1", List.of(), all.toArray());
    }

    /** The files of one more arena made as TestServer makes "arena", to give start. */
    static List<Object> arena(String name) throws Exception {
        TestServer.arena(name);
        // Reads back, as path and bytes pairs, the arena file and its world's blocks.txt that
        // TestServer.arena wrote.
        return List.of("arenas/" + name + ".yml", Files.readAllBytes(new File("plugins/SkyWars/arenas/" + name + ".yml").toPath()),
                "worlds/" + name + "/blocks.txt", Files.readAllBytes(new File("plugins/SkyWars/worlds/" + name + "/blocks.txt").toPath()));
    }

    @BeforeAll
    static void lobby() throws Exception {
        // Tab lists are split per world. A BOOK in lobby hotbar slot 2 runs six actions in order:
        // open shop_gui, send Hello, play a sound, run sw from the console, run sw stats as the
        // player, and close the inventory.
        server = start("config.yml:settings.per-tab-world", true, "hotbar.yml:info.material", "BOOK", "hotbar.yml:info.displayname", "Info",
                "hotbar.yml:info.position", 2, "hotbar.yml:info.hotbar-type", "lobby", "hotbar.yml:info.actions", List.of("inventory;shop_gui",
                        "message;Hello", "play_sound;ENTITY_PLAYER_LEVELUP", "cmd_console;sw", "cmd_player;sw stats", "close"));
    }

    /** Runs the lines; what was printed meanwhile, colours stripped. */
    private static List<String> run(String... lines) {
        int from = Out.lines().size();
        for (String line : lines) server.run(line);
        return Out.lines().subList(from, Out.lines().size()).stream().map(ChatColor::stripColor).toList();
    }

    private static Material slot(String player, int slot) {
        var item = server.getPlayerExact(player).getInventory().getItem(slot);
        return item == null ? null : item.getType();
    }

    @Test
    void joiningPlayerGetsTheLobbyAndLosesItOutside() {
        // The 20-tick waits let the board and hologram update; money 7 must show as Coins: 7 on
        // the second board.
        List<String> out = run("join Alex", "tick 20", "board Alex", "drop Alex 0", "money Alex 7", "tick 20", "board Alex");
        assertEquals(5.0, server.getPlayerExact("Alex").getLocation().getX());
        assertEquals(Material.COMPASS, slot("Alex", 0));
        assertEquals(Material.EMERALD, slot("Alex", 4));
        // The stats hologram is a per-player entity packet that names Alex at the hologram point 5
        // 72 5.
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[Alex] packet PacketPlayOutSpawnEntityLiving") && l.contains("{\"text\":\"Alex\"}") && l.endsWith("at world 5.0,72.0,5.0")));
        assertEquals(List.of("Alex sidebar: SKYWARS", "", "Player: Alex", "Level: 0", "Coins: 0", "", "Wins: 0", "Kills: 0", "Deaths: 0", ""),
                out.subList(out.indexOf("Alex sidebar: SKYWARS"), out.indexOf("Alex sidebar: SKYWARS") + 10).stream().map(String::trim).toList());
        assertTrue(out.contains("drop of 1xCOMPASS \"Play\" by Alex cancelled"));
        assertTrue(out.contains("  Coins: 7"));
        // Leaving the lobby world takes away the lobby items, the hologram and the sidebar, and
        // returning restores all three.
        out = run("tp Alex arena 0 70 0", "tick 10", "board Alex");
        assertNull(slot("Alex", 0));
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[Alex] packet PacketPlayOutEntityDestroy")));
        assertTrue(out.contains("Alex sidebar: (none)"));
        out = run("tp Alex world 5 70 5", "tick 30", "board Alex");
        assertEquals(Material.EMERALD, slot("Alex", 4));
        assertTrue(out.contains("  Player: Alex"));
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[Alex] packet PacketPlayOutSpawnEntityLiving")));
    }

    @Test
    void perTabWorldShowsOnlyThoseOfTheWorld() {
        run("join Bob", "join Carl", "tp Bob arena 0 70 0");
        Player bob = server.getPlayerExact("Bob"), carl = server.getPlayerExact("Carl");
        // Bob in arena and Carl in world cannot see each other while per-tab-world is on.
        assertFalse(bob.canSee(carl) || carl.canSee(bob));
        run("tp Bob world 5 70 5");
        assertTrue(bob.canSee(carl) && carl.canSee(bob));
    }

    @Test
    void lobbyIsGuardedExceptForAnOpWithThePermission() {
        // Dan has the guard permission but is not op, so his break, place and fall damage in world
        // are still cancelled, as is Ivy's attack on him; in arena his fall damage applies.
        List<String> out = run("join Dan", "join Ivy", "perm Dan skywars.ignoreProtectGuard", "setblock world 1 64 1 stone", "break Dan 1 64 1",
                "place Dan 2 65 2 stone", "damage Dan fall 4", "attack Ivy Dan 3", "tp Dan arena 0 70 0", "damage Dan fall 4");
        // Two cancelled damages, the fall and Ivy's attack; 20 health less 4 leaves the 16 seen in
        // arena.
        assertEquals(2, out.stream().filter("damage to Dan cancelled"::equals).count(), out.toString());
        assertTrue(out.containsAll(List.of("break of world 1 64 1 STONE cancelled", "place of STONE at [2, 65, 2] cancelled",
                "damage to Dan cancelled", "Dan takes 4.0 FALL damage, health 16.0")), out.toString());
        run("join Steve", "op Steve", "break Steve 1 64 1");
        assertEquals(Material.AIR, server.getWorld("world").getBlockAt(1, 64, 1).getType());
    }

    @Test
    void hotbarItemRunsItsActions() {
        List<String> out = run("join Eve", "hold Eve 2", "use Eve right");
        // Keeps only the lines from the echoed use command on, so out.get(1) is the first action's
        // output.
        out = out.subList(out.indexOf("> use Eve right"), out.size());
        assertTrue(out.get(1).startsWith("[Eve] opens inventory \"Shop\""));
        // The console's sw is answered with the player-only refusal, which shows cmd_console runs
        // as the console; close leaves only the player's own crafting view open.
        assertEquals(List.of("[Eve] Hello", "[Eve] sound ENTITY_PLAYER_LEVELUP", "Only players can use this command.", "[Eve] Statistics of Eve"),
                out.subList(2, 6));
        assertEquals(InventoryType.CRAFTING, server.getPlayerExact("Eve").getOpenInventory().getTopInventory().getType());
    }

    @Test
    void menuButtonsOpenMenusAndRunActionsButKeepTheirItems() {
        // The first two /sw inventory calls lack a valid menu name and the third lacks the
        // permission; the granted call opens select_gui, where slot 22 is clicked.
        List<String> out = run("join Finn", "chat Finn /sw inventory", "chat Finn /sw inventory nope", "perm Finn -skywars.cmd.inventory.select_gui",
                "chat Finn /sw inventory select_gui", "perm Finn skywars.cmd.inventory.select_gui", "chat Finn /sw inventory select_gui", "click Finn 22", "tick 1");
        assertTrue(Collections.indexOfSubList(TestServer.said("Finn"), List.of(TestServer.message("error.invalid-argument"),
                TestServer.message("error.invalid-argument"), TestServer.message("error.insufficient-permissions"))) >= 0);
        assertTrue(out.contains("click of Finn on slot 22 cancelled"));
        assertEquals(InventoryType.CRAFTING, server.getPlayerExact("Finn").getOpenInventory().getTopInventory().getType());
        out = run("chat Finn /sw inventory select_gui", "click Finn 10", "tick 1");
        // Slot 10 of select_gui joins a game.
        assertTrue(out.contains("[Finn] Finn joined (1/2)."), out.toString());
        assertEquals(InventoryType.CRAFTING, server.getPlayerExact("Finn").getOpenInventory().getTopInventory().getType());
        // After quitting, the item in hotbar slot 4 opens the Cages menu, which is still open
        // after its slot 10 is clicked.
        out = run("chat Finn /sw quit", "tick 10", "hold Finn 4", "use Finn right", "click Finn 10");
        assertTrue(out.get(out.size() - 2).startsWith("[Finn] opens inventory \"Cages\""), out.toString());
        assertEquals(Material.GLASS, server.getPlayerExact("Finn").getOpenInventory().getTopInventory().getItem(13).getType());
    }

    @Test
    void statsHelpAndRefusals() {
        // Gil's own stats, help from a bare /sw, an unknown subcommand, and admin without
        // permission.
        run("join Gil", "money Gil 25", "chat Gil /sw stats", "chat Gil /sw", "chat Gil /sw foo", "chat Gil /sw admin");
        // The console runs sw stats too and gets the player-only refusal.
        List<String> out = run("sw stats");
        assertTrue(TestServer.said("Gil").containsAll(List.of("Statistics of Gil", "Played: 0", "Coins: 25", "SkyWars", "/sw stats - show your statistics",
                TestServer.message("error.non-existing-command"), TestServer.message("error.insufficient-permissions"))));
        assertTrue(out.contains(TestServer.message("error.player-only")));
    }
}
