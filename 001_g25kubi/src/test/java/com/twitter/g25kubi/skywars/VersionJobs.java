package com.twitter.g25kubi.skywars;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.YamlConfiguration;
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
 * The jobs whose code differs by server version, on the stand-in server started at the version of the subclass: one
 * class per version, as XSeries reads the server version once per JVM.
 */
abstract class VersionJobs {
    private final String version;
    private final boolean legacy;
    private StandInServer server;
    private int mark;

    VersionJobs(String version) {
        this.version = version;
        this.legacy = version.equals("v1_8_R3") || version.equals("v1_12_R1");
    }

    private void start() throws Exception {
        forgetSingletons();
        server = TestServer.start(version);
        mark = Out.lines().size();
    }

    /** The servers of this class share one JVM: SkyWars' singletons (a class's static field of its own type) are dropped, as a restart would. */
    private static void forgetSingletons() throws Exception {
        Path root = TestServer.plugin().toPath();
        try (Stream<Path> files = Files.walk(root.resolve("com/twitter/g25kubi/skywars"))) {
            for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                Class<?> c = Class.forName(root.relativize(p).toString().replace(".class", "").replace(File.separatorChar, '.'));
                for (Field f : c.getDeclaredFields()) {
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
        if (server != null) server.stop();
    }

    /** What the player has received since the start, as sent (colours kept). */
    private List<String> got(String player) {
        List<String> all = Out.lines();
        return all.subList(mark, all.size()).stream().filter(l -> l.startsWith("[" + player + "] "))
                .map(l -> l.substring(player.length() + 3)).collect(Collectors.toList());
    }

    private void set(String file, String key, Object value) throws Exception {
        File f = new File("plugins/SkyWars/" + file);
        YamlConfiguration yml = YamlConfiguration.loadConfiguration(f);
        yml.set(key, value);
        yml.save(f);
    }

    @Test
    void startsWithTheHandlerAndHologramOfTheVersion() throws Exception {
        start();
        assertTrue(server.getPluginManager().getPlugin("SkyWars").isEnabled());
        assertEquals("com.twitter.g25kubi.nms." + version + ".NMSHandler", SkyWars.getNMS().getClass().getName());
        assertEquals("com.twitter.g25kubi.nms." + version + ".Hologram", SkyWars.getHologram().getClass().getName());
        assertEquals(legacy, SkyWars.getNMS().isLegacy());
    }

    @Test
    void titlesAndJsonMessagesReachThePlayer() throws Exception {
        start();
        set("messages.yml", "games.join", "json:{\"text\":\"<player> is in\",\"color\":\"aqua\"}");
        server.run("join Steve");
        server.run("op Steve");
        server.run("chat Steve /sw admin reload");
        server.run("chat Steve /sw join arena");
        List<String> got = got("Steve");
        assertTrue(got.contains(legacy ? "packet PacketPlayOutTitle TITLE {\"text\":\"§bSkyWars\"}" : "title §bSkyWars | §fNormal"), got::toString);
        String json = version.equals("v1_17_R1") ? "json " : "packet PacketPlayOutChat";
        assertTrue(got.stream().anyMatch(l -> l.startsWith(json) && l.contains("\"Steve is in\"") && l.contains("aqua")), got::toString);
        assertFalse(got.stream().anyMatch(l -> l.contains("json:")), got::toString);
    }

    @Test
    void statsHologramIsShownInTheLobbyAndDestroyedWhenHeLeaves() throws Exception {
        start();
        server.run("join Steve");
        server.run("op Steve");
        server.run("chat Steve /sw admin setlobby");
        server.run("chat Steve /sw admin hologram");
        server.run("quit Steve");
        mark = Out.lines().size();
        server.run("join Steve");
        server.run("quit Steve");
        List<String> got = got("Steve");
        List<String> spawned = got.stream().filter(l -> l.startsWith("packet PacketPlayOutSpawnEntityLiving")).collect(Collectors.toList());
        assertEquals(SkyWars.getMessages().getStringColor("hologram").split("\n").length, spawned.size(), got::toString);
        assertTrue(spawned.get(0).contains("§b§lSteve") && spawned.get(0).contains("at world 0.0,64.0,0.0"), spawned::toString);
        assertTrue(spawned.stream().allMatch(l -> l.contains("nameVisible=true invisible=true")), spawned::toString);
        Pattern id = Pattern.compile("id=(\\d+)");
        String ids = spawned.stream().map(l -> { Matcher m = id.matcher(l); m.find(); return m.group(1); }).collect(Collectors.joining(","));
        String destroyed = got.stream().filter(l -> l.startsWith("packet PacketPlayOutEntityDestroy"))
                .map(l -> l.replaceAll("\\D", "")).collect(Collectors.joining(","));
        assertEquals(ids, destroyed);
    }

    @Test
    void arenaWorldIsMadeByTheVoidGeneratorWithTheGameRules() throws Exception {
        start();
        server.run("join Steve");
        server.run("op Steve");
        server.run("chat Steve /sw arena create sky");
        World world = server.getWorld("sky");
        assertTrue(world.getGenerator().getClass().getName().startsWith("com.twitter.g25kubi.nms." + version + "."));
        assertEquals(version.equals("v1_8_R3") ? Biome.PLAINS : version.equals("v1_12_R1") ? Biome.VOID : Biome.THE_VOID, world.getBiome(7, -7));
        assertEquals(Material.AIR, world.getBlockAt(0, 0, 0).getType());
        for (String rule : new String[]{"doMobSpawning", "doFireTick", "showDeathMessages", "announceAdvancements", "doDaylightCycle"}) {
            assertEquals("false", world.getGameRuleValue(rule), rule);
        }
    }

    @Test
    void trailTypeTakesTheParticleNamesOfTheVersion() throws Exception {
        String known = legacy ? "footstep" : "squid_ink", unknown = legacy ? "squid_ink" : "footstep";
        start();
        server.run("join Steve");
        server.run("op Steve");
        server.run("chat Steve /sw trails create Spark");
        server.run("chat Steve /sw trails type " + unknown);
        server.run("chat Steve /sw trails type " + known);
        server.run("chat Steve /sw trails save");
        assertEquals(List.of(TestServer.message("trails.created"), TestServer.message("error.invalid-argument"),
                TestServer.message("trails.type"), TestServer.message("trails.saved")), TestServer.said("Steve").subList(TestServer.said("Steve").size() - 4, TestServer.said("Steve").size()));
        assertEquals(known.toUpperCase(), ((com.twitter.g25kubi.skywars.entity.cosmetics.Trails) com.twitter.g25kubi.skywars.controllers.TrailsController.getController().getTrailsMap().get("Spark")).getType());
    }

    @Test
    void balloonLosesItsAiWithTheHeadAndBlockOfTheVersion() throws Exception {
        start();
        server.run("setblock arena 0 75 1 red_wool");
        server.run("setblock arena 10 75 1 red_wool");
        server.run("join Steve");
        server.run("chat Steve /sw join arena");
        World world = server.getWorld("arena");
        Giant giant = world.getEntitiesByClass(Giant.class).iterator().next();
        Bat bat = world.getEntitiesByClass(Bat.class).iterator().next();
        assertFalse(giant.hasAI());
        assertFalse(bat.hasAI());
        ItemStack head = giant.getEquipment().getItemInHand();
        assertEquals(Material.PLAYER_HEAD, head.getType());
        assertEquals(legacy ? 3 : 0, head.getDurability());
        Block beside = giant.getLocation().add(0, 0, 1).getBlock();
        assertEquals(Material.RED_WOOL, beside.getType());
        assertEquals(legacy ? 14 : 0, beside.getData());
    }

    @Test
    void kitPotionIsMadeThroughTheLegacyOrModernPotionApi() throws Exception {
        start();
        set("kits/Default.yml", "items.4.material", "potion");
        set("kits/Default.yml", "items.4.potion_effect", "SPEED;2;true;false");
        server.run("join Steve");
        server.run("join Alex");
        server.run("op Steve");
        server.run("chat Steve /sw admin reload");
        server.run("chat Steve /sw join arena");
        server.run("chat Alex /sw join arena");
        server.run("tick 300");
        ItemStack potion = null;
        for (ItemStack i : server.getPlayerExact("Steve").getInventory().getContents()) if (i != null && i.getType().name().contains("POTION")) potion = i;
        // legacy: type;level;splash;extended through Potion; after: type;level;extended;upgraded through PotionData
        assertEquals(legacy ? Material.SPLASH_POTION : Material.POTION, potion.getType());
        assertEquals(legacy ? new PotionData(PotionType.SPEED, false, true) : new PotionData(PotionType.SPEED, true, false),
                ((PotionMeta) potion.getItemMeta()).getBasePotionData());
    }
}
