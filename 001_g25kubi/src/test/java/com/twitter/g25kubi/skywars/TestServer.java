package com.twitter.g25kubi.skywars;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.YamlConfiguration;

import standin.Out;
import standin.StandInServer;

/** Starts the stand-in server with SkyWars from its built classes, and writes the small arena of the tests. */
public final class TestServer {

    private TestServer() {
    }

    public static File plugin() {
        return new File(System.getProperty("plugin.classes"));
    }

    /** A fresh server with SkyWars enabled, an arena "arena" and short countdowns (starting 10, pregame 3, ending 3). */
    public static StandInServer start(String version, String... without) throws Exception {
        return start(version, List.of(without));
    }

    /**
     * As start, with values set in SkyWars' files first, each as "file:path", value (e.g. "config.yml:dependencies.parties", true),
     * or as "file", bytes.
     */
    public static StandInServer start(String version, List<String> without, Object... set) throws Exception {
        StandInServer.wipe();
        YamlConfiguration settings = YamlConfiguration.loadConfiguration(new File(plugin(), "gameSettings.yml"));
        settings.set("game-options.countdowns.starting", 10);
        settings.set("game-options.countdowns.pregame", 3);
        settings.set("game-options.countdowns.ending", 3);
        settings.save(new File("plugins/SkyWars/gameSettings.yml"));
        arena("arena");
        for (int i = 0; i < set.length; i += 2) {
            if (set[i + 1] instanceof byte[] bytes) {
                new File("plugins/SkyWars", (String) set[i]).getParentFile().mkdirs();
                Files.write(new File("plugins/SkyWars", (String) set[i]).toPath(), bytes);
                continue;
            }
            String[] at = ((String) set[i]).split(":");
            File file = new File("plugins/SkyWars", at[0]);
            YamlConfiguration yml = YamlConfiguration.loadConfiguration(file.exists() ? file : new File(plugin(), at[0]));
            yml.set(at[1], set[i + 1]);
            yml.save(file);
        }
        return StandInServer.launch(version, without, plugin());
    }

    /**
     * As {@link #start(String, List, Object...)}, with more arenas, each made like "arena" and then changed:
     * "name|path=value|path=value" (values are numbers, booleans or text).
     */
    public static StandInServer startArenas(String version, List<String> arenas, Object... set) throws Exception {
        List<Object> all = new ArrayList<>(List.of(set));
        for (String a : arenas) {
            String[] parts = a.split("\\|");
            arena(parts[0]);
            YamlConfiguration yml = YamlConfiguration.loadConfiguration(new File("plugins/SkyWars/arenas/" + parts[0] + ".yml"));
            for (int i = 1; i < parts.length; i++) {
                String[] kv = parts[i].split("=", 2);
                yml.set(kv[0], kv[1].matches("-?\\d+") ? (Object) Integer.valueOf(kv[1]) : kv[1].matches("true|false") ? (Object) Boolean.valueOf(kv[1]) : kv[1]);
            }
            all.addAll(List.of("arenas/" + parts[0] + ".yml", yml.saveToString().getBytes(), "worlds/" + parts[0] + "/blocks.txt",
                    Files.readAllBytes(new File("plugins/SkyWars/worlds/" + parts[0] + "/blocks.txt").toPath())));
        }
        return start(version, List.of(), all.toArray());
    }

    /** Arena "name": islands 1 (0 65 0) and 2 (10 65 0) on stone, a chest at 2 65 2 of type Default, minimum 2, box -20..20. */
    static void arena(String name) throws IOException {
        File world = new File("plugins/SkyWars/worlds/" + name);
        world.mkdirs();
        Files.writeString(new File(world, "blocks.txt").toPath(), "0 64 0 STONE 0\n10 64 0 STONE 0\n2 65 2 CHEST 0\n");
        YamlConfiguration arena = new YamlConfiguration();
        arena.set("options.mode", "normal");
        arena.set("options.team-size", 1);
        arena.set("options.minimum", 2);
        arena.set("options.enabled", true);
        arena.set("boundary.arena.high", name + " 20.0 120.0 20.0 0.0 0.0");
        arena.set("boundary.arena.low", name + " -20.0 0.0 -20.0 0.0 0.0");
        arena.set("spectator", name + " 5.0 80.0 0.0 0.0 0.0");
        arena.set("islands.1.spawn", name + " 0.5 65.0 0.5 0.0 0.0");
        arena.set("islands.1.balloon", name + " 0.5 75.0 0.5 0.0 0.0");
        arena.set("islands.2.spawn", name + " 10.5 65.0 0.5 0.0 0.0");
        arena.set("islands.2.balloon", name + " 10.5 75.0 0.5 0.0 0.0");
        arena.set("chests.1.location", name + " 2.0 65.0 2.0 0.0 0.0");
        arena.set("chests.1.type", "Default");
        arena.save(new File("plugins/SkyWars/arenas/" + name + ".yml"));
    }

    /** Runs console lines; returns what they printed, colours stripped. */
    public static List<String> run(StandInServer server, String... lines) {
        int from = Out.lines().size();
        for (String line : lines) server.run(line);
        List<String> out = new ArrayList<>();
        for (String line : Out.lines().subList(from, Out.lines().size())) out.add(ChatColor.stripColor(line));
        return out;
    }

    /** What the player has received so far, colours stripped. */
    public static List<String> said(String player) {
        List<String> out = new ArrayList<>();
        for (String line : Out.lines()) if (line.startsWith("[" + player + "] ")) out.add(ChatColor.stripColor(line.substring(player.length() + 3)));
        return out;
    }

    /** A message of messages.yml as the plug-in sends it, colours stripped. */
    public static String message(String key) {
        return ChatColor.stripColor(SkyWars.getMessages().getStringColor(key));
    }
}
