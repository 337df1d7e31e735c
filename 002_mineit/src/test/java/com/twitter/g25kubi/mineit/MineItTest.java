/*
 * Drives the MineIt plugin on one shared server through console lines, reading replies and block
 * types back after each step. Three mine files are written right after start and are loaded before
 * the tests run. The tests use separate coordinates because world state carries over between them.
 * The test that stops the server is ordered last, since every other test needs it running.
 */
package com.twitter.g25kubi.mineit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import standin.Out;
import standin.StandInServer;

/** One server: mines "pre" (10..14, 60..64, 10..14), "old" (30..32, 60..62, 30..32) and "typo" (40..41, 60..61, 40..41), whose
 * whitelist has a name the server does not know, are written before they load. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class MineItTest {
    static StandInServer server;

    @BeforeAll
    static void start() throws Exception {
        // The plugin's compiled classes are found through the plugin.classes system property.
        server = StandInServer.start("v1_17_R1", List.of(), new File(System.getProperty("plugin.classes")));
        mine("pre", 10, 14, "STONE");
        mine("old", 30, 32, "STONE");
        mine("typo", 40, 41, "STONEE, STONE");
        // Steve and Bob are operators and Alex is not, which the permission tests rely on; the
        // five ticks give the plugin time to load the mine files written above.
        run("join Steve", "op Steve", "join Bob", "op Bob", "join Alex", "tick 5");
    }

    /** A mine file as /mine save leaves it: the whitelist, 2 s regen, corners (a, 60, a) and (b, 60 + b - a, b). */
    static void mine(String name, int a, int b, String whitelist) throws Exception {
        // Corners are written in the "world x y z yaw pitch" form that Utils.getLocation reads;
        // for "pre", a = 10 and b = 14 give (10, 60, 10) and (14, 64, 14).
        Files.writeString(new File("plugins/MineIt/mines/" + name + ".yml").toPath(), "block-regen-time: 2\nmaterial-whitelist: [" + whitelist + "]\nregion:\n"
                + "  high: world " + a + ".0 60.0 " + a + ".0 0.0 0.0\n  low: world " + b + ".0 " + (60 + b - a) + ".0 " + b + ".0 0.0 0.0\n");
    }

    /** Runs console lines; returns what they printed, without colours. */
    static List<String> run(String... lines) {
        // Output is appended to one shared list, so its size before running marks where this
        // call's lines begin.
        int from = Out.lines().size();
        for (String line : lines) server.run(line);
        return Out.lines().subList(from, Out.lines().size()).stream().map(ChatColor::stripColor).toList();
    }

    static String msg(String key) {
        // The & codes are translated first and then stripped, which gives the same plain text as
        // the stripped output it is compared with.
        return ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', ((MineIt) server.getPluginManager().getPlugin("MineIt")).getMessages().getString(key)));
    }

    static void said(List<String> out, String player, String text) {
        assertTrue(out.contains("[" + player + "] " + text), () -> "no \"" + text + "\" in " + out);
    }

    static Material type(int x, int y, int z) {
        return server.getWorld("world").getBlockAt(x, y, z).getType();
    }

    @Test
    void enableSavesConfigPrintsBannerAndLoadsMinesLater() {
        List<String> out = Out.lines().stream().map(ChatColor::stripColor).toList();
        assertTrue(new File("plugins/MineIt/config.yml").isFile());
        assertTrue(out.contains("Version: 1.0") && out.contains("Mines loaded: 3"), out::toString);
        // The "typo" mine loaded despite its unknown material name, and STONE from the same
        // whitelist can still be broken there.
        run("setblock world 40 60 40 stone", "break Steve 40 60 40");
        assertEquals(Material.AIR, type(40, 60, 40));
        said(run("place Steve 41 61 41 stone"), "Steve", msg("error.edit-mine"));
    }

    @Test
    void mineAloneShowsHelp() {
        List<String> out = run("chat Steve /mine");
        List<String> help = ((MineIt) server.getPluginManager().getPlugin("MineIt")).getMessages().getStringList("help-command");
        // The first printed line is left out; every later line must be one help-command entry, in
        // order.
        assertEquals(help.stream().map(l -> "[Steve] " + ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', l))).toList(), out.subList(1, out.size()));
    }

    @Test
    void setupCommandsSaveAMineThatRefusesPlacing() {
        said(run("chat Steve /mine create m1"), "Steve", msg("success.mine-create").replace("<name>", "m1"));
        said(run("chat Steve /mine wand"), "Steve", msg("success.mine-wand"));
        // A left click with the wand sets the high corner and a right click sets the low one.
        said(run("use Steve left 50 60 50"), "Steve", msg("success.mine-boundary.high"));
        said(run("use Steve right 52 62 52"), "Steve", msg("success.mine-boundary.low"));
        said(run("chat Steve /mine time 3"), "Steve", msg("success.mine-time").replace("<time>", "3"));
        said(run("chat Steve /mine save"), "Steve", msg("success.mine-save").replace("<name>", "m1"));
        assertEquals(3, YamlConfiguration.loadConfiguration(new File("plugins/MineIt/mines/m1.yml")).getInt("block-regen-time"));
        // Placing inside the newly saved region is refused, and the block stays air.
        said(run("place Steve 51 61 51 stone"), "Steve", msg("error.edit-mine"));
        assertEquals(Material.AIR, type(51, 61, 51));
    }

    @Test
    void brokenBlockTurnsIntoReplacementThenGrowsBack() {
        run("setblock world 10 60 10 stone", "break Steve 10 60 10");
        assertEquals(Material.AIR, type(10, 60, 10));
        run("tick 20");
        // The broken block becomes bedrock, stays bedrock for at least 40 ticks, and is stone
        // again after 60.
        assertEquals(Material.BEDROCK, type(10, 60, 10));
        run("tick 20");
        assertEquals(Material.BEDROCK, type(10, 60, 10));
        run("tick 20");
        assertEquals(Material.STONE, type(10, 60, 10));
    }

    @Test
    void explosionQueuesMineBlocks() {
        run("setblock world 12 63 12 stone", "setblock world 12 64 12 stone", "explode world 12 63 12 1");
        // The explosion's first block (9, 62, 10) lies outside the mine.
        run("setblock world 9 62 10 stone", "setblock world 10 62 10 stone", "explode world 10 62 10 1", "tick 20");
        assertEquals(Material.BEDROCK, type(12, 63, 12));
        assertEquals(Material.BEDROCK, type(12, 64, 12));
        // The outside block is not queued and stays air, while the inside block beside it still
        // turns to bedrock.
        assertEquals(Material.AIR, type(9, 62, 10));
        assertEquals(Material.BEDROCK, type(10, 62, 10));
    }

    @Test
    void breakingNonWhitelistedOrQueuedBlockIsRefused() {
        List<String> out = run("setblock world 11 60 11 dirt", "break Steve 11 60 11");
        said(out, "Steve", msg("error.break-block"));
        said(out, "Steve", "sound BLOCK_NOTE_BLOCK_BASS");
        assertEquals(Material.DIRT, type(11, 60, 11));
        // Placing stone again on a block that is still queued and breaking it once more is also
        // refused, so the stone stays.
        said(run("setblock world 12 60 12 stone", "break Steve 12 60 12", "setblock world 12 60 12 stone", "break Steve 12 60 12"), "Steve", msg("error.break-block"));
        assertEquals(Material.STONE, type(12, 60, 12));
    }

    @Test
    void breakingNeedsAllOrMinePermission() {
        said(run("setblock world 13 60 13 stone", "break Alex 13 60 13"), "Alex", msg("error.insufficient-permissions"));
        assertEquals(Material.STONE, type(13, 60, 13));
        // A permission named after the mine, here mineIt.mine.pre, is enough for a non-operator.
        run("perm Alex mineIt.mine.pre", "break Alex 13 60 13");
        assertEquals(Material.AIR, type(13, 60, 13));
    }

    @Test
    void removeRestoresBlocksAndDeletesMine() {
        run("setblock world 30 60 30 stone", "break Steve 30 60 30");
        said(run("chat Steve /mine remove old"), "Steve", msg("success.mine-remove").replace("<name>", "old"));
        // Remove puts the block broken earlier back at once, deletes the file and leaves the area
        // open to editing.
        assertEquals(Material.STONE, type(30, 60, 30));
        assertFalse(new File("plugins/MineIt/mines/old.yml").exists());
        run("place Steve 31 61 31 dirt");
        assertEquals(Material.DIRT, type(31, 61, 31));
    }

    @Test
    void reloadRestoresQueuedBlocksLoadsNewMineFilesAndMessages() throws Exception {
        mine("late", 70, 71, "STONE");
        Path config = Path.of("plugins/MineIt/config.yml");
        // Changing the reload message in config.yml checks that reload reads the messages again as
        // well as the mines.
        Files.writeString(config, Files.readString(config).replace("Config and mines reloaded.", "Reloaded."));
        run("setblock world 12 61 12 stone", "break Steve 12 61 12", "tick 20");
        assertEquals(Material.BEDROCK, type(12, 61, 12));
        said(run("chat Steve /mine reload"), "Steve", "Reloaded.");
        // Reload put the queued block back to stone and loaded "late", whose region now refuses
        // placing.
        assertEquals(Material.STONE, type(12, 61, 12));
        said(run("place Steve 70 60 70 stone"), "Steve", msg("error.edit-mine"));
    }

    @Test
    void commandErrors() {
        // Run from the console, with no player, the command is refused as player-only.
        assertTrue(run("mine").contains(msg("error.player-only")));
        said(run("chat Steve /mine foo"), "Steve", msg("error.non-existing-command"));
        said(run("chat Alex /mine reload"), "Alex", msg("error.insufficient-permissions"));
        said(run("chat Steve /mine create"), "Steve", msg("error.invalid-argument"));
        said(run("chat Steve /mine time abc"), "Steve", msg("error.invalid-argument"));
        said(run("chat Steve /mine remove nothing"), "Steve", msg("error.non-existing-mine"));
    }

    @Test
    void setupErrors() {
        // Bob runs no other setup command in this class, so save finds him outside setup mode in
        // whatever order the tests run; creating "pre" fails because that mine exists.
        said(run("chat Bob /mine save"), "Bob", msg("error.non-setupMode"));
        said(run("chat Bob /mine create pre"), "Bob", msg("error.already-created-mine"));
        // A new mine saved before any corners are set is refused for missing components.
        said(run("chat Bob /mine create m2", "chat Bob /mine save"), "Bob", msg("error.missing-components"));
    }

    @Test
    @Order(Integer.MAX_VALUE)
    void stopRestoresQueuedBlocks() {
        run("setblock world 14 64 14 stone", "break Steve 14 64 14", "tick 20");
        assertEquals(Material.BEDROCK, type(14, 64, 14));
        server.stop();
        // Stop puts a block that is still queued back to its original stone.
        assertEquals(Material.STONE, type(14, 64, 14));
    }
}
