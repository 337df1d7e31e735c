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
        StandInServer.wipe();
        YamlConfiguration settings = YamlConfiguration.loadConfiguration(new File(plugin(), "gameSettings.yml"));
        settings.set("game-options.countdowns.starting", 10);
        settings.set("game-options.countdowns.pregame", 3);
        settings.set("game-options.countdowns.ending", 3);
        settings.save(new File("plugins/SkyWars/gameSettings.yml"));
        arena("arena");
        return StandInServer.launch(version, List.of(without), plugin());
    }

    /**
     * As {@link #start}, with game settings changed ("path=value") and more arenas, each made like "arena" and then changed:
     * "name path=value path=value" (values are numbers, booleans or text).
     */
    public static StandInServer start(String version, List<String> settings, String... arenas) throws Exception {
        StandInServer.wipe();
        YamlConfiguration game = YamlConfiguration.loadConfiguration(new File(plugin(), "gameSettings.yml"));
        for (String s : List.of("countdowns.starting=10", "countdowns.pregame=3", "countdowns.ending=3")) set(game, "game-options." + s);
        for (String s : settings) set(game, s);
        game.save(new File("plugins/SkyWars/gameSettings.yml"));
        arena("arena");
        for (String a : arenas) {
            String[] parts = a.split(" ");
            arena(parts[0]);
            File file = new File("plugins/SkyWars/arenas/" + parts[0] + ".yml");
            YamlConfiguration arena = YamlConfiguration.loadConfiguration(file);
            for (int i = 1; i < parts.length; i++) set(arena, parts[i]);
            arena.save(file);
        }
        return StandInServer.launch(version, List.of(), plugin());
    }

    private static void set(YamlConfiguration yaml, String pathValue) {
        String path = pathValue.substring(0, pathValue.indexOf('=')), value = pathValue.substring(path.length() + 1);
        yaml.set(path, value.matches("-?\\d+") ? (Object) Integer.valueOf(value) : value.matches("true|false") ? (Object) Boolean.valueOf(value) : value);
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
