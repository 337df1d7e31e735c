/*
 * Packs three nested add-on classes into jars and starts a server with them in victoryDances/,
 * killEffects/ and perks/, with the default dance and kill effect set to 0. A two-player game is
 * then played to its end. The console must report one loaded add-on of each kind. Steve, who kills
 * Alex, must get the kill effect exactly once, and his dance must stop exactly 120 ticks after it
 * starts, while Alex gets neither. The add-ons only send chat lines, so TestServer.said shows when
 * each one ran.
 */
package com.twitter.g25kubi.skywars;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.twitter.g25kubi.skywars.entity.GamePlayer;
import com.twitter.g25kubi.skywars.entity.cosmetics.KillEffects;
import com.twitter.g25kubi.skywars.entity.cosmetics.Perks;
import com.twitter.g25kubi.skywars.entity.cosmetics.VictoryDance;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.jupiter.api.Test;

import standin.Out;
import standin.StandInServer;

/** Cosmetic add-on jars in victoryDances/, killEffects/ and perks/ are loaded; the selected ones run in a game. */
class AddonsTest {

    /**
     * Each hook sends a fixed line, which is how the assertions below see when the dance starts
     * and when it stops.
     */
    public static class Dance extends VictoryDance {
        public Dance() { super("Dance", 0, 0, "skywars.dance"); }
        public void start(GamePlayer p) { p.sendMessage("dance starts"); }
        public void stop(GamePlayer p) { p.sendMessage("dance stops"); }
    }

    public static class Effect extends KillEffects {
        public Effect() { super("Effect", 0, 0, "skywars.effect"); }
        public void start(GamePlayer p) { p.sendMessage("kill effect"); }
    }

    public static class Perk extends Perks {
        public Perk() { super("Perk", 0, 0, "skywars.perk", 3); }
    }

    @Test
    void selectedDanceAndKillEffectRunForWinnerAndKiller() throws Exception {
        // The arguments after the version come in pairs: a path followed by the jar bytes to put
        // there, or a 'file.yml:key' followed by the value to set.
        StandInServer server = TestServer.start("v1_17_R1", List.of(), "victoryDances/dance.jar", jar(Dance.class), "killEffects/effect.jar", jar(Effect.class),
                "perks/perk.jar", jar(Perk.class), "gameSettings.yml:player-settings.default-cosmetics.victory-dances", 0,
                "gameSettings.yml:player-settings.default-cosmetics.kill-effects", 0);
        // The prefix matches the one LogUtils prints, with its '&' codes already turned into '§'.
        for (String kind : new String[]{"dances", "killEffects", "perks"}) assertTrue(Out.lines().contains("§7[§bSkyWars§7] §bloaded " + kind + ": §f1"), kind);
        server.run("join Steve");
        server.run("join Alex");
        server.run("chat Steve /sw join arena");
        server.run("chat Alex /sw join arena");
        server.run("tick 400");
        // Damage of 100 kills Alex, which leaves Steve as the last player and so the winner.
        server.run("attack Steve Alex 100");
        assertEquals(List.of("kill effect"), TestServer.said("Steve").stream().filter(l -> l.equals("kill effect")).toList());
        // Ticks one at a time, at most 40, so the loop ends on the very tick the dance starts; 119
        // more ticks must not stop it, and the 120th must.
        for (int i = 0; i < 40 && !TestServer.said("Steve").contains("dance starts"); i++) server.run("tick 1");
        server.run("tick 119");
        assertFalse(TestServer.said("Steve").contains("dance stops"));
        server.run("tick 1");
        assertTrue(TestServer.said("Steve").contains("dance stops"));
        assertFalse(TestServer.said("Alex").contains("dance starts") || TestServer.said("Alex").contains("kill effect"));
    }

    /** A jar holding the class. */
    private static byte[] jar(Class<?> add) throws Exception {
        // For Dance this gives com/twitter/g25kubi/skywars/AddonsTest$Dance.class, the path the
        // nested class has on the test classpath.
        String entry = add.getName().replace('.', '/') + ".class";
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The jar stream closes at the end of the try, which writes the jar's directory, so the
        // bytes are taken only after it.
        try (JarOutputStream jar = new JarOutputStream(bytes); InputStream in = add.getClassLoader().getResourceAsStream(entry)) {
            jar.putNextEntry(new JarEntry(entry));
            in.transferTo(jar);
        }
        return bytes.toByteArray();
    }
}
