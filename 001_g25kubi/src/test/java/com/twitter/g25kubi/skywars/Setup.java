package com.twitter.g25kubi.skywars;

import java.io.File;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;

import standin.StandInServer;

/** The admin's side of the setup tests: his /sw commands, and a new cosmetic bought and selected through its menu. */
final class Setup {

    private Setup() {
    }

    /** TestServer's server with the op Admin online. */
    static StandInServer start() throws Exception {
        StandInServer server = TestServer.start("v1_17_R1");
        server.run("join Admin");
        server.run("op Admin");
        return server;
    }

    /** Runs the admin's commands ("/sw ..." or console lines) and returns what he was told meanwhile. */
    static List<String> admin(StandInServer server, String... lines) {
        int before = TestServer.said("Admin").size();
        for (String line : lines) server.run(line.startsWith("/") ? "chat Admin " + line : line);
        List<String> said = TestServer.said("Admin");
        return new java.util.ArrayList<>(said.subList(before, said.size()));
    }

    /** The owner adds a button for the new cosmetic (id 1) to its menu and reloads; the player opens the menu and clicks it to buy and again to select. */
    static void select(StandInServer server, String player, String menu, String action) throws Exception {
        File file = new File("plugins/SkyWars/menus/" + menu + ".yml");
        YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);
        yml.set("buttons.new.material", "STONE");
        yml.set("buttons.new.position", 14);
        yml.set("buttons.new.actions", List.of(action + ";1"));
        yml.save(file);
        server.run("chat Admin /sw admin reload");
        server.run("chat " + player + " /sw inventory " + menu);
        server.run("click " + player + " 14");
        server.run("click " + player + " 14");
    }

    /** Steve and Alex (online) join the arena and the countdowns run out: the game starts. */
    static void play(StandInServer server, String arena) {
        server.run("chat Steve /sw join " + arena);
        server.run("chat Alex /sw join " + arena);
        server.run("tick 300");
    }
}
