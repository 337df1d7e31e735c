/* Stand-in (not the real server): part of the stand-in server that runs the plug-ins; see the root README. */
package standin;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.ScoreboardManager;

/**
 * The stand-in server: its folder is the working directory, as a real server's is. One subclass per server version
 * (org.bukkit.craftbukkit.&lt;version&gt;.CraftServer) makes that version's players and worlds.
 */
public class StandInServer implements Server {
    /** The versions this stand-in runs, with their Minecraft release. */
    public static final Map<String, String> VERSIONS = Map.of("v1_8_R3", "1.8.8", "v1_12_R1", "1.12.2", "v1_13_R2", "1.13.2", "v1_15_R1", "1.15.2", "v1_17_R1", "1.17.1");

    private final Map<String, SPlayer> players = new LinkedHashMap<>();
    private final Map<UUID, SPlayer> known = new HashMap<>();
    private final Map<String, SWorld> worlds = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final SPluginManager pluginManager = new SPluginManager();
    private final SScheduler scheduler = new SScheduler(this);
    private final ScoreboardManager scoreboards = new ScoreboardManager();
    private final Map<Class<?>, RegisteredServiceProvider<?>> services = new HashMap<>();
    final Console console = new Console(this);
    /** Plug-ins and services of the stand-in left out at start (see Main). */
    final Set<String> without = new HashSet<>();
    /** The permission nodes of the plug-ins' plugin.yml. */
    final Map<String, ConfigurationSection> permissions = new HashMap<>();

    /** The server of a version (default v1_17_R1), made the running one. */
    public static StandInServer create(String version, Collection<String> without) throws ReflectiveOperationException {
        StandInServer server = (StandInServer) Class.forName("org.bukkit.craftbukkit." + version + ".CraftServer").getConstructor().newInstance();
        server.without.addAll(without);
        Bukkit.setServer(server);
        server.createWorld(new WorldCreator("world"));
        Plugins.register(server, without);
        return server;
    }

    /** For tests: {@link #wipe()}, then {@link #launch}. */
    public static StandInServer start(String version, Collection<String> without, File... plugins) throws Exception {
        wipe();
        return launch(version, without, plugins);
    }

    /** For tests: empties the working directory, the server folder (which must be named "server"). */
    public static void wipe() throws java.io.IOException {
        File folder = new File(".").getCanonicalFile();
        if (!folder.getName().equals("server")) throw new IllegalStateException("Not in a server folder: " + folder);
        for (File f : folder.listFiles()) delete(f);
        new File("plugins/bStats").mkdirs();
        java.nio.file.Files.writeString(new File("plugins/bStats/config.yml").toPath(), "enabled: false\n");
    }

    /** Starts the server of the version in the working directory and enables the plug-ins given as jars or class folders. */
    public static StandInServer launch(String version, Collection<String> without, File... plugins) throws Exception {
        StandInServer server = create(version, without);
        for (File p : plugins) server.load(p);
        server.enableAll();
        return server;
    }

    private static void delete(File f) {
        File[] in = f.listFiles();
        if (in != null) for (File c : in) delete(c);
        f.delete();
    }

    protected SPlayer newPlayer(String name, Location at) {
        return new SPlayer(this, name, at);
    }

    protected SWorld newWorld(String name, WorldCreator creator) {
        return new SWorld(this, name, creator.generator());
    }

    protected SEntity newEntity(Class<?> cls, Location at) {
        return SWorld.Entities.create(this, cls, at);
    }

    public String versionPackage() {
        String p = getClass().getPackage().getName();
        return p.substring(p.lastIndexOf('.') + 1);
    }

    public String getName() { return "CraftBukkit"; }
    public String getVersion() { return "git-Spigot-standin (MC: " + VERSIONS.get(versionPackage()) + ")"; }
    public String getBukkitVersion() { return VERSIONS.get(versionPackage()) + "-R0.1-SNAPSHOT"; }
    /**
     * These values are fixed here, not read from server.properties.
     */
    public boolean getOnlineMode() { return false; }
    public Logger getLogger() { return Logger.getLogger("Minecraft"); }
    public int getMaxPlayers() { return 20; }
    public Collection<? extends Player> getOnlinePlayers() { return new ArrayList<>(players.values()); }

    public Player getPlayer(String name) {
        Player exact = getPlayerExact(name);
        if (exact != null) return exact;
        // The first online player, in join order, whose name starts with the text wins. Bukkit
        // picks the prefix match whose name is closest in length.
        for (SPlayer p : players.values()) if (p.getName().toLowerCase().startsWith(name.toLowerCase())) return p;
        return null;
    }

    public Player getPlayerExact(String name) {
        for (SPlayer p : players.values()) if (p.getName().equalsIgnoreCase(name)) return p;
        return null;
    }

    public Player getPlayer(UUID id) {
        SPlayer p = known.get(id);
        return p != null && p.isOnline() ? p : null;
    }

    /**
     * This gives null for an id that never joined, whereas Bukkit always returns an OfflinePlayer.
     */
    public OfflinePlayer getOfflinePlayer(UUID id) { return known.get(id); }
    public World getWorld(String name) { return worlds.get(name); }

    public World getWorld(UUID id) {
        for (SWorld w : worlds.values()) if (w.getUID().equals(id)) return w;
        return null;
    }

    public List<World> getWorlds() { return new ArrayList<>(worlds.values()); }

    public World createWorld(WorldCreator creator) {
        SWorld world = worlds.get(creator.name());
        if (world != null) return world;
        // Only the creator's name and generator are used; its seed, environment and world type are
        // ignored.
        world = newWorld(creator.name(), creator);
        worlds.put(creator.name(), world);
        world.load();
        Out.line("[Server] Preparing level \"" + creator.name() + "\"");
        return world;
    }

    /** Refused for the first world and for a world with players in it. */
    public boolean unloadWorld(World world, boolean save) {
        // Unlike Bukkit, no WorldUnloadEvent is fired, so no plug-in can cancel the unload.
        if (world == null || world == getWorlds().get(0) || !world.getPlayers().isEmpty()) return false;
        if (save) world.save();
        worlds.remove(world.getName());
        return true;
    }

    public boolean unloadWorld(String name, boolean save) { return unloadWorld(getWorld(name), save); }
    /** The working directory, or the folder of the system property standin.world-container (as bukkit.yml's world-container). */
    public File getWorldContainer() { return new File(System.getProperty("standin.world-container", ".")); }
    public SPluginManager getPluginManager() { return pluginManager; }
    public SScheduler getScheduler() { return scheduler; }
    public ScoreboardManager getScoreboardManager() { return scoreboards; }

    public ServicesManager getServicesManager() {
        // Each call gives a new manager over the shared map, which holds one provider per service.
        // A later registration replaces an earlier one whatever its priority, and no
        // ServiceRegisterEvent is fired, whereas Bukkit keeps every provider and returns the
        // highest-priority one.
        return new ServicesManager() {
            public <T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority) {
                services.put(service, new RegisteredServiceProvider<>(service, provider, priority, plugin));
            }

            @SuppressWarnings("unchecked")
            public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
                return (RegisteredServiceProvider<T>) services.get(service);
            }
        };
    }

    public ConsoleCommandSender getConsoleSender() { return console; }
    public PluginCommand getPluginCommand(String name) { return commands.get(name.toLowerCase()); }

    /** Splits the line as Bukkit does (on single spaces) and runs the plug-in command its first word names. */
    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] parts = line.split(" ", -1);
        String label = parts[0].toLowerCase();
        // Only plug-in commands and their aliases are known, so a plugin:name prefix or a vanilla
        // command gets the unknown-command message.
        PluginCommand command = commands.get(label);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        String[] args = new String[parts.length - 1];
        System.arraycopy(parts, 1, args, 0, args.length);
        // Bukkit's dispatchCommand lets a failing command throw CommandException, but here the
        // error is reported to the sender and true is still returned.
        try {
            command.execute(sender, label, args);
        } catch (Throwable e) {
            sender.sendMessage("An internal error occurred while attempting to perform this command");
            Out.line("[Server] Unhandled exception executing '" + line + "' in " + command.getPlugin().getName() + ": " + e);
            e.printStackTrace(System.out);
        }
        return true;
    }

    public int broadcastMessage(String message) {
        Out.line(message);
        // Every online player gets the message and is counted, whereas Bukkit sends it only to
        // holders of the bukkit.broadcast.user permission.
        for (SPlayer p : players.values()) p.sendMessage(message);
        return players.size();
    }

    public Inventory createInventory(InventoryHolder owner, int size) { return createInventory(owner, size, "Chest"); }
    public Inventory createInventory(InventoryHolder owner, int size, String title) { return new SInventory(owner, size, title); }

    /** A player joins: made at the first world's spawn, then PlayerJoinEvent. */
    public SPlayer join(String name) {
        if (players.containsKey(name)) throw new IllegalArgumentException(name + " is already online");
        SPlayer player = newPlayer(name, getWorlds().get(0).getSpawnLocation());
        SPlayer before = known.get(player.getUniqueId());
        if (before != null) {
            player.setOp(before.isOp());
            player.permissions.putAll(before.permissions);
        }
        known.put(player.getUniqueId(), player);
        players.put(name, player);
        PlayerJoinEvent event = new PlayerJoinEvent(player, "§e" + name + " joined the game");
        pluginManager.callEvent(event);
        if (event.getJoinMessage() != null) broadcastMessage(event.getJoinMessage());
        return player;
    }

    /** A player leaves: PlayerQuitEvent, then he is gone. */
    public void quit(Player player) {
        if (players.get(player.getName()) != player) return;
        player.closeInventory();
        PlayerQuitEvent event = new PlayerQuitEvent(player, "§e" + player.getName() + " left the game");
        pluginManager.callEvent(event);
        players.remove(player.getName());
        ((SPlayer) player).setOnline(false);
        if (event.getQuitMessage() != null) broadcastMessage(event.getQuitMessage());
    }

    /** A chat line: a command goes through PlayerCommandPreprocessEvent first. */
    void chat(SPlayer player, String message) {
        if (message.startsWith("/")) {
            PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, message);
            pluginManager.callEvent(event);
            if (!event.isCancelled()) dispatchCommand(player, event.getMessage().substring(1));
        } else {
            broadcastMessage("<" + player.getDisplayName() + "> " + message);
        }
    }

    /** Runs one server tick. */
    public void tick() { scheduler.tick(); }

    /** Runs a console line (a command or a verb of the stand-in, see {@link Console}). */
    public void run(String line) { console.run(line); }

    /** Loads a plug-in from its jar or folder: its plugin.yml, its main class, its commands. */
    public JavaPlugin load(File source) throws Exception {
        PluginSource src = new PluginSource(source);
        InputStream yml = src.open("plugin.yml");
        if (yml == null) throw new IllegalArgumentException(source + " has no plugin.yml");
        PluginDescriptionFile desc = new PluginDescriptionFile(YamlConfiguration.loadConfiguration(new InputStreamReader(yml, StandardCharsets.UTF_8)));
        // Each plug-in gets its own loader whose parent is the server's, so one plug-in cannot
        // load classes of another, even one it depends on. Bukkit's plug-in loaders look in each
        // other.
        ClassLoader loader = new URLClassLoader(new URL[]{source.toURI().toURL()}, getClass().getClassLoader());
        JavaPlugin plugin = (JavaPlugin) Class.forName(desc.getMain(), true, loader).getConstructor().newInstance();
        register(plugin, desc, src);
        return plugin;
    }

    /** Gives the plug-in its description, folder and commands, under its name. */
    public void register(JavaPlugin plugin, PluginDescriptionFile desc, PluginSource src) {
        plugin.init(this, desc, src);
        pluginManager.plugins.put(desc.getName(), plugin);
        permissions.putAll(desc.getPermissions());
        for (Map.Entry<String, ConfigurationSection> e : desc.getCommands().entrySet()) {
            PluginCommand command = new PluginCommand(e.getKey(), plugin);
            command.setUsage(e.getValue().getString("usage"));
            command.setDescription(e.getValue().getString("description", ""));
            List<String> aliases = e.getValue().isList("aliases") ? e.getValue().getStringList("aliases") : new ArrayList<>();
            if (e.getValue().isString("aliases")) aliases.add(e.getValue().getString("aliases"));
            command.setAliases(aliases);
            commands.put(e.getKey().toLowerCase(), command);
            for (String alias : aliases) commands.putIfAbsent(alias.toLowerCase(), command);
        }
    }

    /** Enables the plug-ins, each after those it depends on; one whose dependency is missing is not enabled. */
    public void enableAll() {
        // The loadbefore entry of plugin.yml is not read, so only depend and softdepend order the
        // enabling.
        List<Plugin> left = new ArrayList<>(pluginManager.plugins.values());
        List<Plugin> done = new ArrayList<>();
        while (!left.isEmpty()) {
            boolean progress = false;
            for (Plugin p : new ArrayList<>(left)) {
                List<String> needs = new ArrayList<>(p.getDescription().getDepend());
                for (String soft : p.getDescription().getSoftDepend()) if (pluginManager.plugins.containsKey(soft)) needs.add(soft);
                List<String> missing = new ArrayList<>();
                boolean waiting = false;
                for (String n : needs) {
                    Plugin d = pluginManager.plugins.get(n);
                    if (d == null || (!left.contains(d) && !d.isEnabled())) missing.add(n);
                    else if (left.contains(d)) waiting = true;
                }
                if (!missing.isEmpty()) {
                    Out.line("[Server] Could not load '" + p.getName() + "': Unknown/missing dependency plugins: " + missing);
                    left.remove(p);
                    progress = true;
                } else if (!waiting) {
                    Out.line("[" + p.getName() + "] Enabling " + p.getName() + " v" + p.getDescription().getVersion());
                    try {
                        pluginManager.enablePlugin(p);
                    } catch (Throwable e) {
                        Out.line("[Server] Error occurred while enabling " + p.getName() + ": " + e);
                        e.printStackTrace(System.out);
                        pluginManager.disablePlugin(p);
                    }
                    left.remove(p);
                    done.add(p);
                    progress = true;
                }
            }
            if (!progress) {
                Out.line("[Server] Circular dependency among " + left);
                return;
            }
        }
    }

    /** Disables the plug-ins in reverse order and saves the worlds. */
    public void stop() {
        Out.line("[Server] Stopping the server");
        List<Plugin> list = new ArrayList<>(pluginManager.plugins.values());
        for (int i = list.size() - 1; i >= 0; i--) {
            if (!list.get(i).isEnabled()) continue;
            Out.line("[" + list.get(i).getName() + "] Disabling " + list.get(i).getName());
            try {
                pluginManager.disablePlugin(list.get(i));
            } catch (Throwable e) {
                Out.line("[Server] Error occurred while disabling " + list.get(i).getName() + ": " + e);
                e.printStackTrace(System.out);
            }
        }
        for (SPlayer p : new ArrayList<>(players.values())) quit(p);
        for (SWorld w : worlds.values()) if (w.isAutoSave()) w.save();
    }
}
