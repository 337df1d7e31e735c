/*
 * One server serves both tests, and @Order runs them one after the other. First each of the eight
 * kinds in TYPES is bought step by step through its menu. Then a second player buys five kinds,
 * rejoins and plays a game in which each selection shows. @BeforeAll writes the prices and menu
 * buttons into the config and loads a dance and a kill effect from jars.
 */
package com.twitter.g25kubi.skywars;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import com.twitter.g25kubi.skywars.entity.GamePlayer;
import com.twitter.g25kubi.skywars.entity.cosmetics.KillEffects;
import com.twitter.g25kubi.skywars.entity.cosmetics.VictoryDance;

import standin.Out;
import standin.StandInServer;

/** Buying and selecting cosmetics in their menus, and what the selection does in a game. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class CosmeticsTest {

    /** A victory dance and a kill effect, loaded from jars as the plug-in loads them. */
    public static class Dance extends VictoryDance {
        /**
         * The hooks do nothing; here it only matters that these are loaded, bought and selected.
         */
        public Dance() { super("Dance", 0, 30, "skywars.dance"); }
        public void start(GamePlayer p) { }
        public void stop(GamePlayer p) { }
    }

    public static class Effect extends KillEffects {
        public Effect() { super("Effect", 0, 30, "skywars.effect"); }
        public void start(GamePlayer p) { }
    }

    /** menu, action, unknown-id message, message key, name, permission: each costs 30 and is not owned at first. */
    private static final String[][] TYPES = {
            {"cages", "select_cage", "non-existing-cage", "cages", "Gold", "skywars.cage"},
            {"kits_normal", "select_kit_normal", "non-existing-kit", "kits", "Default", "skywars.cosmetics.kits.Default"},
            {"kits_ranked", "select_kit_ranked", "non-existing-kit", "kits", "Pro", "skywars.kit"},
            {"trails", "select_trail", "non-existing-trail", "trails", "Flame", "skywars.cosmetic.trails.Flame"},
            {"cries", "select_death-cries", "non-existing-cries", "cries", "Ghast", "skywars.cosmetic.cries.Ghast"},
            {"balloons", "select_balloon", "non-existing-balloon", "balloons", "Head", "skywars.cosmetic.balloon.Head"},
            {"dances", "select_dance", "non-existing-dance", "dances", "Dance", "skywars.dance"},
            {"killeffects", "select_kill-effect", "non-existing-kill-effect", "killeffects", "Effect", "skywars.effect"}};

    static StandInServer server;

    /** The lobby server with those cosmetics: a gold cage (id 1) and a ranked kit Pro (id 1) added, none else owned by default. */
    @BeforeAll
    static void start() throws Exception {
        // Gold's schematic is a single gold block at 0 -1 0 from the player, and it is what Ann
        // stands on in the game.
        List<Object> set = new ArrayList<>(List.of("cages/Gold.yml:subname", "Gold", "cages/Gold.yml:id", 1, "cages/Gold.yml:cost", 30,
                "cages/Gold.yml:permission", "skywars.cage", "schematics/Gold.yml:blocks", List.of("GOLD_BLOCK : 0 : -1 : 0"),
                "kits/Pro.yml:subname", "Pro", "kits/Pro.yml:id", 1, "kits/Pro.yml:cost", 30, "kits/Pro.yml:permission", "skywars.kit",
                "kits/Pro.yml:items.0.material", "DIAMOND_SWORD", "kits/Default.yml:cost", 30,
                "trails.yml:Flame.cost", 30, "cries.yml:Ghast.cost", 30, "balloons.yml:Head.cost", 30));
        // Setting these defaults to -1 leaves those kinds with nothing selected at first.
        for (String key : new String[]{"kits-normal", "kits-ranked", "trails", "death-cries", "balloons"}) {
            set.addAll(List.of("gameSettings.yml:player-settings.default-cosmetics." + key, -1));
        }
        // Each menu gets item0 with its select action and an id: 1 for cages and ranked kits,
        // where Gold and Pro have id 1, and 0 otherwise, e.g. 'select_trail;0'. It also gets a
        // stone button at slot 14 that asks for id 9, which no cosmetic has.
        for (String[] t : TYPES) {
            String menu = "menus/" + t[0] + "_cosmetics.yml:buttons.";
            set.addAll(List.of(menu + "item0.actions", List.of(t[1] + (t[0].equals("cages") || t[0].equals("kits_ranked") ? ";1" : ";0")),
                    menu + "unknown.material", "STONE", menu + "unknown.position", 14, menu + "unknown.actions", List.of(t[1] + ";9")));
        }
        set.addAll(List.of("victoryDances/Dance.jar", jar(Dance.class), "killEffects/Effect.jar", jar(Effect.class)));
        server = LobbyTest.start(set.toArray());
    }

    private static byte[] jar(Class<?> c) throws Exception {
        String name = c.getName().replace('.', '/') + ".class";
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (JarOutputStream jar = new JarOutputStream(bytes)) {
            jar.putNextEntry(new JarEntry(name));
            // Reads the class from the test classpath; closing the jar stream writes its directory
            // before the bytes are taken.
            jar.write(c.getClassLoader().getResourceAsStream(name).readAllBytes());
        }
        return bytes.toByteArray();
    }

    private static String message(String key, String name) {
        return TestServer.message(key).replace("<name>", name);
    }

    @Test
    @Order(1)
    void purchaseFlowOfEachCosmetic() {
        server.run("join Alex");
        server.run("chat Alex /sw join arena");
        // While Alex is in a game, slot 14 answers with the unknown-id error and slot 13 with
        // not-purchased.
        for (String[] t : TYPES) {
            server.run("chat Alex /sw inventory " + t[0] + "_cosmetics");
            server.run("click Alex 14");
            server.run("click Alex 13");
        }
        server.run("chat Alex /sw quit");
        // Out of the game each kind takes four clicks: one without the permission, one without
        // money, one that buys with exactly 30, and one that selects what is now owned.
        for (String[] t : TYPES) {
            server.run("chat Alex /sw inventory " + t[0] + "_cosmetics");
            server.run("click Alex 13");
            server.run("perm Alex " + t[5]);
            server.run("click Alex 13");
            server.run("money Alex 30");
            server.run("click Alex 13");
            server.run("click Alex 13");
        }
        server.run("money Alex 0");
        List<String> expected = new ArrayList<>();
        for (String[] t : TYPES) expected.addAll(List.of(TestServer.message("error." + t[2]), message("not-purchased." + t[3], t[4])));
        for (String[] t : TYPES) {
            expected.addAll(List.of(TestServer.message("error.insufficient-permissions"), TestServer.message("error.insufficient-money"),
                    message("purchased." + t[3], t[4]), message("selected." + t[3], t[4])));
        }
        // Only lines found in expected are kept, so other chat can't break the order check.
        assertEquals(expected, TestServer.said("Alex").stream().filter(expected::contains).toList());
        assertTrue(Out.lines().contains("Alex balance 0.0"));
    }

    @Test
    @Order(2)
    void selectionIsSavedAndWorksInAGame() {
        server.run("join Ann");
        server.run("op Ann");
        // 150 is 30 for each of the five menus, and each pair of clicks buys and then selects; Ann
        // was made op just before.
        server.run("money Ann 150");
        for (String menu : new String[]{"cages", "kits_normal", "trails", "cries", "balloons"}) {
            server.run("chat Ann /sw inventory " + menu + "_cosmetics");
            server.run("click Ann 13");
            server.run("click Ann 13");
        }
        // Leaving and rejoining shows that the selections were saved.
        server.run("quit Ann");
        server.run("join Ann");
        server.run("join Bob");
        server.run("chat Ann /sw join arena");
        server.run("chat Bob /sw join arena");
        Player ann = server.getPlayerExact("Ann");
        assertEquals(Material.GOLD_BLOCK, ann.getLocation().clone().add(0, -1, 0).getBlock().getType());
        // The selected balloon puts an oak fence at Y 75, one block lower in X than Ann.
        assertEquals(Material.OAK_FENCE, server.getWorld("arena").getBlockAt((int) ann.getLocation().getX() - 1, 75, 0).getType());
        server.run("tick 300");
        // The Default normal kit gives Ann a stone sword, while Bob, who selected nothing, keeps
        // his first slot empty.
        assertTrue(ann.getInventory().contains(Material.STONE_SWORD));
        assertTrue(server.getPlayerExact("Bob").getInventory().firstEmpty() == 0);
        int mark = Out.lines().size();
        // Ann's arrow trails flame particles, and when Bob hits Ann for 30 the Ghast cry sound
        // plays to Bob.
        server.run("shoot Ann arrow");
        server.run("tick 5");
        server.run("attack Bob Ann 30");
        List<String> out = Out.lines().subList(mark, Out.lines().size());
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[Ann] particle FLAME")), out.toString());
        assertTrue(out.contains("[Bob] sound ENTITY_GHAST_SCREAM"));
    }
}
