/*
 * Holds the checks whose expected output depends on the server version, which each subclass fixes.
 * Every test starts its own server with chosen file values, and the after-each step stops it.
 * Before each start, SkyWars' singletons are cleared by reflection, so controllers from the
 * previous server in the same JVM are not reused. The got helper returns a player's lines since
 * the mark, colours kept, so raw packets and JSON can be compared. The legacy flag selects which
 * form of each expected value applies.
 */
package com.twitter.g25kubi.skywars;

import static com.twitter.g25kubi.skywars.TestServer.message;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import com.twitter.g25kubi.skywars.controllers.TrailsController;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.entity.Bat;
import org.bukkit.entity.Giant;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.potion.PotionData;
import org.bukkit.potion.PotionType;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import standin.Out;
import standin.StandInServer;

/**
 * The jobs whose code differs by server version, on the stand-in server started at the version of the subclass: a
 * class (a JVM) per version, as XSeries reads the server's version once per JVM.
 */
abstract class VersionJobs {
    private final String version;
    /**
     * True only for v1_8_R3 and v1_12_R1, where the tests expect title and chat packets, old
     * material names and data values.
     */
    private final boolean legacy;
    private StandInServer server;
    /**
     * Index into Out.lines where this test's output begins. The hologram test moves it forward to
     * skip the first session.
     */
    private int mark;

    VersionJobs(String version) {
        this.version = version;
        this.legacy = version.equals("v1_8_R3") || version.equals("v1_12_R1");
    }

    /** TestServer's server, with the values given set in SkyWars' files, and Steve and Alex online. */
    private void start(Object... set) throws Exception {
        // Cleared before the new plug-in starts, so it builds its own controllers and does not
        // find those of the last test's server.
        forgetSingletons();
        server = TestServer.start(version, List.of(), set);
        // Set after start and before the joins, so got includes the join messages but not the
        // start log.
        mark = Out.lines().size();
        server.run("join Steve");
        server.run("join Alex");
        // Steve is op for the admin and setup commands some tests run.
        server.run("op Steve");
    }

    /** The servers of a class share its JVM: SkyWars' singletons (a static field of the class's own type) are dropped, as a restart would. */
    private static void forgetSingletons() throws Exception {
        // Walks the built classes under SkyWars' package and turns each file path into a class
        // name by dropping .class and swapping separators for dots.
        Path root = TestServer.plugin().toPath();
        try (Stream<Path> files = Files.walk(root.resolve("com/twitter/g25kubi/skywars"))) {
            // The cast lets the stream's iterator drive a plain for loop, so the checked exception
            // from Class.forName can propagate, which a lambda could not do.
            for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                Class<?> c = Class.forName(root.relativize(p).toString().replace(".class", "").replace(File.separatorChar, '.'));
                for (Field f : c.getDeclaredFields()) {
                    // Only static, non-final fields typed as their own class are set to null.
                    if (f.getType() == c && Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                        f.setAccessible(true);
                        f.set(null, null);
                    }
                }
            }
        }
    }

    @AfterEach
    void stop() {
        // Null when start threw before a server existed.
        if (server != null) server.stop();
    }

    /** What the player has received since the start, as sent (colours kept). */
    private List<String> got(String player) {
        // Lines are kept as sent, so colour codes and JSON escapes can be compared exactly.
        List<String> all = Out.lines();
        return all.subList(mark, all.size()).stream().filter(l -> l.startsWith("[" + player + "] "))
                .map(l -> l.substring(player.length() + 3)).collect(Collectors.toList());
    }

    /**
     * True when some line since the mark starts with the prefix and contains the text anywhere.
     */
    private boolean received(String player, String start, String text) {
        return got(player).stream().anyMatch(l -> l.startsWith(start) && l.contains(text));
    }

    @Test
    void startsWithTheHandlerAndHologramOfTheVersion() throws Exception {
        start();
        assertTrue(server.getPluginManager().getPlugin("SkyWars").isEnabled());
        // The class names tie the handler and hologram to this version's package.
        assertEquals("com.twitter.g25kubi.nms." + version + ".NMSHandler", SkyWars.getNMS().getClass().getName());
        assertEquals("com.twitter.g25kubi.nms." + version + ".Hologram", SkyWars.getHologram().getClass().getName());
        assertEquals(legacy, SkyWars.getNMS().isLegacy());
    }

    @Test
    void titlesActionBarsAndJsonMessagesReachThePlayer() throws Exception {
        // The join message uses the json: prefix with raw JSON text, and the death subtitle and
        // action bar hold quotes and a backslash to test escaping.
        start("messages.yml:games.join", "json:{\"text\":\"<player> is in\",\"color\":\"aqua\"}",
                "messages.yml:titles.death.subtitle", "&7\"Out\" \\ now", "messages.yml:actionbar.death", "&cYou died! \"Out\" \\");
        Setup.play(server, "arena");
        server.run("attack Alex Steve 100");
        // Legacy versions send titles as packets with JSON text. Newer ones use the title call,
        // printed as "title main | sub".
        assertTrue(got("Steve").contains(legacy ? "packet PacketPlayOutTitle TITLE {\"text\":\"§bSkyWars\"}" : "title §bSkyWars | §fNormal"), got("Steve")::toString);
        // On v1_17_R1, JSON goes out as a json line. Before that it goes as a chat packet whose
        // type prints as 1 on v1_8_R3 and as SYSTEM otherwise.
        assertTrue(received("Steve", version.equals("v1_17_R1") ? "json " : "packet PacketPlayOutChat type=" + (version.equals("v1_8_R3") ? "1" : "SYSTEM"), "\"Steve is in\""), got("Steve")::toString);
        // The json: prefix must never reach the player.
        assertTrue(got("Steve").stream().noneMatch(l -> l.contains("json:")));
        // Action bars use the same chat packet, with type 2 on v1_8_R3 and GAME_INFO after, except
        // on v1_17_R1, which prints an actionbar line.
        String bar = version.equals("v1_17_R1") ? "actionbar " : "packet PacketPlayOutChat type=" + (version.equals("v1_8_R3") ? "2" : "GAME_INFO");
        // In legacy packets the subtitle's quotes and backslash must arrive JSON-escaped; through
        // the title call they arrive unchanged.
        assertTrue(got("Steve").contains(legacy ? "packet PacketPlayOutTitle SUBTITLE {\"text\":\"§7\\\"Out\\\" \\\\ now\"}" : "title §cYou died! | §7\"Out\" \\ now"), got("Steve")::toString);
        // The action bar text must end the JSON string with its quotes and backslash escaped.
        assertTrue(received("Steve", bar, "You died! \\\"Out\\\" \\\\\"}"), got("Steve")::toString);
        // Alex, the killer, gets his own action bar.
        assertTrue(received("Alex", bar, "You killed "), got("Alex")::toString);
    }

    @Test
    void statsHologramIsShownInTheLobbyAndDestroyedWhenHeLeaves() throws Exception {
        // Two hologram lines split by a newline; the second holds quotes and a backslash to test
        // escaping.
        start("messages.yml:hologram", "&b&l<player_name>\n&f\"Wins\" \\ <wins>");
        server.run("chat Steve /sw admin setlobby");
        server.run("chat Steve /sw admin hologram");
        // After the first session ends, the mark skips it, so the checks cover one fresh join and
        // quit.
        server.run("quit Steve");
        mark = Out.lines().size();
        server.run("join Steve");
        server.run("quit Steve");
        List<String> spawned = got("Steve").stream().filter(l -> l.startsWith("packet PacketPlayOutSpawnEntityLiving")).collect(Collectors.toList());
        // One spawn packet is expected per hologram line.
        assertEquals(SkyWars.getMessages().getStringColor("hologram").split("\n").length, spawned.size(), got("Steve")::toString);
        // The lobby hologram appears at 0 64 0 of world, with the player's name filled in.
        assertTrue(spawned.get(0).contains("§b§lSteve") && spawned.get(0).contains("at world 0.0,64.0,0.0"), spawned::toString);
        // Legacy packets carry the name as plain text, newer ones as escaped JSON. The wins count
        // of a new player is 0.
        assertTrue(spawned.get(1).contains(legacy ? "name=§f\"Wins\" \\ 0 " : "name={\"text\":\"§f\\\"Wins\\\" \\\\ 0\"}"), spawned::toString);
        assertTrue(spawned.stream().allMatch(l -> l.contains("nameVisible=true invisible=true")), spawned::toString);
        // Entity ids are taken from the spawn lines. Since all non-digits are stripped from each
        // destroy line, the quit must send one destroy packet per entity, in spawn order.
        String ids = spawned.stream().map(l -> l.replaceAll("^.*? id=(\\d+) .*$", "$1")).collect(Collectors.joining(","));
        String destroyed = got("Steve").stream().filter(l -> l.startsWith("packet PacketPlayOutEntityDestroy")).map(l -> l.replaceAll("\\D", "")).collect(Collectors.joining(","));
        assertEquals(ids, destroyed);
    }

    @Test
    void arenaWorldIsMadeByTheVoidGeneratorWithTheGameRules() throws Exception {
        start();
        // Creating an arena makes its world, whose generator must come from this version's
        // package.
        server.run("chat Steve /sw arena create sky");
        World world = server.getWorld("sky");
        assertTrue(world.getGenerator().getClass().getName().startsWith("com.twitter.g25kubi.nms." + version + "."));
        // The expected biome is PLAINS on v1_8_R3, VOID on v1_12_R1 and THE_VOID on the later
        // versions.
        assertEquals(version.equals("v1_8_R3") ? Biome.PLAINS : version.equals("v1_12_R1") ? Biome.VOID : Biome.THE_VOID, world.getBiome(7, -7));
        // The void generator places no block, even at the bottom.
        assertEquals(Material.AIR, world.getBlockAt(0, 0, 0).getType());
        for (String rule : new String[]{"doMobSpawning", "doFireTick", "showDeathMessages", "announceAdvancements", "doDaylightCycle"}) {
            assertEquals("false", world.getGameRuleValue(rule), rule);
        }
    }

    @Test
    void trailTakesTheParticleNamesOfTheVersionAndFollowsTheProjectile() throws Exception {
        // footstep is accepted only on the legacy versions and squid_ink only on the newer ones,
        // so each version takes one name and refuses the other.
        String known = legacy ? "footstep" : "squid_ink", unknown = legacy ? "squid_ink" : "footstep";
        start();
        for (String c : new String[]{"create Spark", "type " + unknown, "type " + known, "save"}) server.run("chat Steve /sw trails " + c);
        List<String> said = TestServer.said("Steve");
        // The last four replies match the four commands: created, refused type, accepted type,
        // saved.
        assertEquals(List.of(message("trails.created"), message("error.invalid-argument"), message("trails.type"), message("trails.saved")), said.subList(said.size() - 4, said.size()));
        // The stored type is the accepted name in upper case.
        assertEquals(known.toUpperCase(), TrailsController.getController().getTrailsMap().get("Spark").getType());
        Setup.play(server, "arena");
        // The expected particle is FLAME, not the type of the Spark trail just made, and the
        // projectile is a snowball.
        server.run("shoot Steve snowball");
        server.run("tick 5");
        // one spawn, seen once by each player in the world
        assertEquals(1, got("Steve").stream().filter(l -> l.startsWith(legacy ? "packet PacketPlayOutWorldParticles FLAME count=2" : "particle FLAME count=2")).count(), got("Steve")::toString);
    }

    @Test
    void balloonLosesItsAiWithTheHeadAndBlockOfTheVersion() throws Exception {
        // The expected block string is in the form this version's blocks take, written into
        // blocks.txt and read back beside the balloon.
        String wool = legacy ? "WOOL 14" : "RED_WOOL 0";
        // The arena's blocks are replaced with wool one step +z from each balloon point, at 0.5 75
        // 0.5 and 10.5 75 0.5.
        start("worlds/arena/blocks.txt", ("0 64 0 STONE 0\n10 64 0 STONE 0\n0 75 1 " + wool + "\n10 75 1 " + wool + "\n").getBytes());
        server.run("chat Steve /sw join arena");
        World world = server.getWorld("arena");
        // Joining brings up the balloons, and the first Giant and Bat found are the ones checked.
        Giant giant = world.getEntitiesByClass(Giant.class).iterator().next();
        assertFalse(giant.hasAI());
        assertFalse(world.getEntitiesByClass(Bat.class).iterator().next().hasAI());
        ItemStack head = giant.getEquipment().getItemInHand();
        // The head is checked as material and durability: SKULL_ITEM with 3 on legacy, PLAYER_HEAD
        // with 0 after.
        assertEquals(legacy ? "SKULL_ITEM:3" : "PLAYER_HEAD:0", head.getType() + ":" + head.getDurability());
        // The block one step +z from the giant must be the wool from blocks.txt.
        Block beside = giant.getLocation().add(0, 0, 1).getBlock();
        assertEquals(wool, beside.getType() + " " + beside.getData());
    }

    @Test
    void gameSignColoursTheBlockBehindItByTheGameState() throws Exception {
        // A sign at 3 65 3 of world is bound to arena, and the block behind it, at 3 65 2, is the
        // one checked.
        start("config.yml:lobby-options.spawn", "world 0.0 64.0 0.0 0.0 0.0", "gameSigns.yml:signs.1.location", "world 3.0 65.0 3.0 0.0 0.0",
                "gameSigns.yml:signs.1.gameName", "arena");
        server.run("setblock world 3 65 3 oak_wall_sign");
        Block behind = server.getWorld("world").getBlockAt(3, 65, 2);
        List<String> seen = new ArrayList<>();
        // Runs 25 seconds of 20 ticks each. A block state is recorded only when it changes, so
        // seen holds the sequence of states.
        for (int second = 0; second < 25; second++) {
            // Players join at second 1, after which the 10-second start and 3-second pregame run.
            if (second == 1) TestServer.run(server, "chat Steve /sw join arena", "chat Alex /sw join arena");
            // By second 18 the game is playing, and this 100-damage hit ends it.
            if (second == 18) server.run("attack Alex Steve 100");
            server.run("tick 20");
            String block = behind.getType() + " " + behind.getData();
            if (seen.isEmpty() || !seen.get(seen.size() - 1).equals(block)) seen.add(block);
        }
        // waiting, starting, pregame, playing, ending, disabled (while the arena is restored), waiting
        List<String> wool = legacy ? List.of("WOOL 5", "WOOL 4", "WOOL 1", "WOOL 14", "WOOL 7", "WOOL 15", "WOOL 5")
                : List.of("LIME_WOOL 0", "YELLOW_WOOL 0", "ORANGE_WOOL 0", "RED_WOOL 0", "GRAY_WOOL 0", "BLACK_WOOL 0", "LIME_WOOL 0");
        assertEquals(wool, seen);
        // No line mentioning an exception or error may have been printed since the mark.
        assertTrue(Out.lines().subList(mark, Out.lines().size()).stream().noneMatch(l -> l.contains("Exception") || l.contains("Error")));
    }

    @Test
    void kitPotionIsMadeThroughPotionOnLegacyAndPotionDataAfter() throws Exception {
        // legacy: type;level;splash;extended; after: type;level;extended;upgraded
        start("kits/Default.yml:items.4.material", "potion", "kits/Default.yml:items.4.potion_effect", "SPEED;2;true;false");
        Setup.play(server, "arena");
        ItemStack potion = server.getPlayerExact("Steve").getInventory().getItem(4);
        // On legacy the splash field picks the SPLASH_POTION material; after, it stays POTION.
        assertEquals(legacy ? Material.SPLASH_POTION : Material.POTION, potion.getType());
        // Level 2 makes the legacy potion upgraded and not extended; after, extended comes from
        // the third field and upgraded stays false.
        assertEquals(new PotionData(PotionType.SPEED, !legacy, legacy), ((PotionMeta) potion.getItemMeta()).getBasePotionData());
    }
}
