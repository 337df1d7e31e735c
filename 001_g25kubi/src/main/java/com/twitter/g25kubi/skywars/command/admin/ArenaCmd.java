/*
 * Handles the arena admin subcommand, where args[1] is the action and args[2] and args[3] are its
 * values. Apart from create, every action needs an open session for the caller, kept in sessions.
 * Each call builds a new ConfigCreator for that session's arena, so values set by earlier calls
 * are kept between them. Stored positions are the caller's own, except for chest, which stores the
 * block he looks at. Only save removes a session, and it does so only after every required key is
 * present.
 */
package com.twitter.g25kubi.skywars.command.admin;

import com.twitter.g25kubi.skywars.SkyWars;
import com.twitter.g25kubi.skywars.chests.ChestController;
import com.twitter.g25kubi.skywars.command.BaseCommand;
import com.twitter.g25kubi.skywars.controllers.GameController;
import com.twitter.g25kubi.skywars.controllers.MapController;
import com.twitter.g25kubi.skywars.controllers.WorldController;
import com.twitter.g25kubi.skywars.creator.ConfigCreator;
import com.twitter.g25kubi.skywars.entity.GamePlayer;
import com.twitter.g25kubi.skywars.enums.GameModes;
import com.twitter.g25kubi.skywars.utilities.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

/*
 * Description: Arena setup. create makes an empty edit world named after the arena and starts a
 * session; the other actions write arenas/<name>.yml, with locations in the edit world; save
 * copies the world to worlds/<name>, removes the edit world and registers map and game.
 */

public class ArenaCmd implements BaseCommand {

    /**
     * Open sessions: player UUID to the name of the arena being set up.
     */
    private Map<UUID, String> sessions = new HashMap<>();

    @Override
    public String permission() {
        return "skywars.cmd.arena";
    }

    @Override
    public void perform(GamePlayer player, String[] args) {
        ConfigCreator messages = SkyWars.getMessages();

        // args[0] is the subcommand word itself, so a lone argument means no action was given and
        // the setup help is shown.
        if (args.length == 1) {
            player.sendMessage(messages.getStringColor("help-commands.arena-setup"));
            return;
        }

        // create is handled before the session lookup because it is the action that opens a
        // session; without one, every other action is refused below.
        if (args[1].equals("create")) {
            if (args.length < 3) {
                player.sendMessage(messages.getStringColor("error.invalid-argument"));
                return;
            }
            create(player, args[2]);
            return;
        }

        // The session decides which arena file is edited, so an admin works on one arena at a time
        // and does not repeat its name after create.
        String name = sessions.get(player.getUniqueId());
        if (name == null) {
            player.sendMessage(messages.getStringColor("setup.arena.non-setupMode"));
            return;
        }
        ConfigCreator config = new ConfigCreator(SkyWars.getSkywars(), "arenas", name);
        // Computed before the switch for every action; island, balloon, arena, lobby, spectator
        // and waitinglobby store it.
        String location = Utils.toLocation(player.getLocation());

        switch (args[1]) {
            case "mode":
                if (args.length < 3) {
                    player.sendMessage(messages.getStringColor("error.invalid-argument"));
                    return;
                }
                // valueOf serves only as a check: "ranked" becomes RANKED and passes, "team"
                // matches no constant and throws; the file keeps the lowercase text.
                try {
                    GameModes.valueOf(args[2].toUpperCase());
                } catch (IllegalArgumentException e) {
                    player.sendMessage(messages.getStringColor("error.invalid-argument"));
                    return;
                }
                config.set("options.mode", args[2].toLowerCase());
                player.sendMessage(messages.getStringColor("setup.arena.set-mode").replace("<value>", args[2].toLowerCase()));
                break;
            case "teamsize":
            case "minimum":
                if (args.length < 3) {
                    player.sendMessage(messages.getStringColor("error.invalid-argument"));
                    return;
                }
                // Any int passes, including 0 or negatives; "2a", or a number beyond the int
                // range, gets the number-format message.
                int number;
                try {
                    number = Integer.parseInt(args[2]);
                } catch (NumberFormatException e) {
                    player.sendMessage(messages.getStringColor("error.number-format"));
                    return;
                }
                // teamsize and minimum share the parsing above; args[1] only picks the key the
                // number goes to.
                if (args[1].equals("teamsize")) {
                    config.set("options.team-size", number);
                    player.sendMessage(messages.getStringColor("setup.arena.set-team-size").replace("<value>", String.valueOf(number)));
                } else {
                    config.set("options.minimum", number);
                    player.sendMessage(messages.getStringColor("setup.arena.set-minimum").replace("<value>", String.valueOf(number)));
                }
                break;
            case "island":
            case "balloon":
                if (args.length < 3) {
                    player.sendMessage(messages.getStringColor("error.invalid-argument"));
                    return;
                }
                // The id is free text that becomes a YAML key, so "island 1" writes
                // islands.1.spawn; spawn and balloon of one id are set by separate calls, and
                // repeating an id replaces its earlier point.
                if (args[1].equals("island")) {
                    config.set("islands." + args[2] + ".spawn", location);
                    player.sendMessage(messages.getStringColor("setup.arena.set-island").replace("<id>", args[2]));
                } else {
                    config.set("islands." + args[2] + ".balloon", location);
                    player.sendMessage(messages.getStringColor("setup.arena.set-balloon").replace("<id>", args[2]));
                }
                break;
            case "chest":
                // chest needs an id in args[2] and a chest type name in args[3].
                if (args.length < 4) {
                    player.sendMessage(messages.getStringColor("error.invalid-argument"));
                    return;
                }
                // The chest the admin looks at, up to 5 blocks away.
                Block block = player.getPlayer().getTargetBlock(null, 5);
                // With null as the first argument only air is see-through, so the block returned
                // can be air when nothing solid is within 5 blocks; anything but a chest is
                // refused here.
                if (block.getType() != Material.CHEST) {
                    player.sendMessage(messages.getStringColor("error.invalid-argument"));
                    return;
                }
                // The type must name a chest ChestController already knows, so chest types have to
                // exist before an arena refers to them.
                if (ChestController.getController().getByName(args[3]) == null) {
                    player.sendMessage(messages.getStringColor("error.non-existing-chest"));
                    return;
                }
                // The chest block's own location is stored, not the player's, so the exact chest
                // is found again.
                config.set("chests." + args[2] + ".location", Utils.toLocation(block.getLocation()));
                config.set("chests." + args[2] + ".type", args[3]);
                player.sendMessage(messages.getStringColor("setup.arena.set-chest").replace("<id>", args[2]).replace("<value>", args[3]));
                break;
            case "arena":
            case "lobby":
                // The key is boundary.<arena|lobby>.<high|low>; for example "lobby low" stores
                // boundary.lobby.low at the player's position.
                if (args.length < 3 || !(args[2].equals("high") || args[2].equals("low"))) {
                    player.sendMessage(messages.getStringColor("error.invalid-argument"));
                    return;
                }
                config.set("boundary." + args[1] + "." + args[2], location);
                String key = args[1].equals("arena") ? "setup.arena.set-arena-boundary" : "setup.arena.set-lobby-boundary";
                player.sendMessage(messages.getStringColor(key).replace("<value>", args[2]));
                break;
            case "spectator":
                config.set("spectator", location);
                player.sendMessage(messages.getStringColor("setup.arena.set-spectator"));
                break;
            case "waitinglobby":
                config.set("waiting-lobby", location);
                player.sendMessage(messages.getStringColor("setup.arena.set-waiting-lobby"));
                break;
            case "save":
                save(player, name, config);
                break;
            default:
                player.sendMessage(messages.getStringColor("error.non-existing-command"));
        }
    }

    /**
     * Starts a session with default options (normal mode, solo, minimum 2, enabled) and takes the
     * admin, flying, to the new empty world.
     */
    private void create(GamePlayer gamePlayer, String name) {
        ConfigCreator messages = SkyWars.getMessages();

        // One session per admin: a second create is refused, even for another name, until save
        // ends the first.
        if (sessions.containsKey(gamePlayer.getUniqueId())) {
            gamePlayer.sendMessage(messages.getStringColor("error.already-setupMode"));
            return;
        }
        // An existing arena file blocks the name, so a finished arena's file is not reused for a
        // new setup.
        if (new File(SkyWars.getSkywars().getDataFolder(), "arenas/" + name + ".yml").exists()) {
            gamePlayer.sendMessage(messages.getStringColor("setup.arena.already-created"));
            return;
        }

        // team-size 1 is the solo default and minimum 2 the smallest player count set here; mode
        // and team size can be changed later in the session.
        ConfigCreator config = new ConfigCreator(SkyWars.getSkywars(), "arenas", name);
        config.set("options.mode", "normal");
        config.set("options.team-size", 1);
        config.set("options.minimum", 2);
        config.set("options.enabled", true);

        // The edit world carries the arena name, which is how save finds it again with
        // Bukkit.getWorld(name).
        World world = WorldController.getController().createNewWorld(name);
        sessions.put(gamePlayer.getUniqueId(), name);

        // Flight is turned on because the new world is empty and the admin has to reach every spot
        // he records.
        Player player = gamePlayer.getPlayer();
        player.teleport(world.getSpawnLocation());
        player.setAllowFlight(true);
        player.setFlying(true);
        gamePlayer.sendMessage(messages.getStringColor("setup.arena.create").replace("<name>", name));
    }

    /**
     * Refuses while a part the game needs is missing. Otherwise the admin goes back to the lobby,
     * the edit world is saved, copied to worlds/<name> and removed, and the map and the game are
     * registered from the copy.
     */
    private void save(GamePlayer gamePlayer, String name, ConfigCreator config) {
        ConfigCreator messages = SkyWars.getMessages();

        // Every missing key is collected so one message lists them all; for example, islands 1 and
        // 2 where 2 has no balloon yields "islands.2.balloon".
        List<String> missing = new ArrayList<>();
        for (String path : new String[]{"boundary.arena.high", "boundary.arena.low", "spectator", "islands", "chests"}) {
            if (!config.isSet(path)) missing.add(path);
        }
        // Each island id needs both a spawn and a balloon, not just the islands section.
        if (config.isSet("islands")) {
            for (String id : config.getConfigurationSection("islands").getKeys(false)) {
                if (!config.isSet("islands." + id + ".spawn")) missing.add("islands." + id + ".spawn");
                if (!config.isSet("islands." + id + ".balloon")) missing.add("islands." + id + ".balloon");
            }
        }
        // A waiting lobby is optional, but once it is set, both lobby corners are required too.
        if (config.isSet("waiting-lobby")) {
            if (!config.isSet("boundary.lobby.high")) missing.add("boundary.lobby.high");
            if (!config.isSet("boundary.lobby.low")) missing.add("boundary.lobby.low");
        }
        if (!missing.isEmpty()) {
            gamePlayer.sendMessage(messages.getStringColor("setup.arena.missing-components").replace("<value>", String.join(", ", missing)));
            return;
        }

        sessions.remove(gamePlayer.getUniqueId());

        // The world must be empty of players before it can be unloaded.
        Location spawn = SkyWars.getSkyConfig().getSpawn();
        // Without a configured lobby spawn, the spawn of the first loaded world is used.
        gamePlayer.getPlayer().teleport(spawn != null ? spawn : Bukkit.getWorlds().get(0).getSpawnLocation());

        // The edit world is created without autosave, so it is saved by hand before the copy.
        World world = Bukkit.getWorld(name);
        world.save();
        // On a failed copy the edit world is kept, as it is the only copy of the map left.
        if (!WorldController.getController().copyWorld(world)) return;
        // Removal comes only after a successful copy, so the map always exists in at least one
        // place.
        WorldController.getController().removeWorld(world);

        // GameController gets the arena file loaded fresh from disk, so it sees the values the
        // setup actions wrote.
        MapController.getController().register(name);
        GameController.getController().register(name, YamlConfiguration.loadConfiguration(new File(SkyWars.getSkywars().getDataFolder(), "arenas/" + name + ".yml")));

        gamePlayer.sendMessage(messages.getStringColor("setup.arena.save").replace("<name>", name));
    }
}
