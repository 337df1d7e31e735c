/*
 * Boots the SkyWars plugin. onEnable first loads a server-version-specific NMS handler and
 * hologram class, then requires Vault with an economy provider. After that it loads the config
 * files, checks optional plugins, starts the controller singletons, registers listeners and the
 * skywars command, and schedules a repeating SyncTask. Every loaded service is kept in a static
 * field and handed out through static getters, so other classes can reach a service only after
 * onEnable has assigned it. A failed version or dependency check disables the plugin and stops
 * setup early, leaving later fields null.
 */
package com.twitter.g25kubi.skywars;

import com.twitter.g25kubi.skywars.api.Holo;
import com.twitter.g25kubi.skywars.api.NMS;
import com.twitter.g25kubi.skywars.chests.ChestController;
import com.twitter.g25kubi.skywars.command.MainCommand;
import com.twitter.g25kubi.skywars.config.SkyConfig;
import com.twitter.g25kubi.skywars.controllers.BalloonsController;
import com.twitter.g25kubi.skywars.controllers.BoardController;
import com.twitter.g25kubi.skywars.controllers.CagesController;
import com.twitter.g25kubi.skywars.controllers.CriesController;
import com.twitter.g25kubi.skywars.controllers.DancesController;
import com.twitter.g25kubi.skywars.controllers.GameController;
import com.twitter.g25kubi.skywars.controllers.GameSignController;
import com.twitter.g25kubi.skywars.controllers.HotbarController;
import com.twitter.g25kubi.skywars.controllers.KillEffectsController;
import com.twitter.g25kubi.skywars.controllers.KitsController;
import com.twitter.g25kubi.skywars.controllers.MapController;
import com.twitter.g25kubi.skywars.controllers.MenuController;
import com.twitter.g25kubi.skywars.controllers.PerksController;
import com.twitter.g25kubi.skywars.controllers.PlayerController;
import com.twitter.g25kubi.skywars.controllers.TrailsController;
import com.twitter.g25kubi.skywars.creator.ConfigCreator;
import com.twitter.g25kubi.skywars.depends.PlaceholderDepend;
import com.twitter.g25kubi.skywars.depends.SlimeWorldManagerDepend;
import com.twitter.g25kubi.skywars.listeners.GameListener;
import com.twitter.g25kubi.skywars.listeners.LobbyListener;
import com.twitter.g25kubi.skywars.listeners.MainListener;
import com.twitter.g25kubi.skywars.listeners.SignsListener;
import com.twitter.g25kubi.skywars.listeners.SpectatorListener;
import com.twitter.g25kubi.skywars.task.SyncTask;
import com.twitter.g25kubi.skywars.utilities.Metrics;
import com.twitter.g25kubi.skywars.utilities.UpdateChecker;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.event.Listener;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Single plugin entry point; its static fields act as a shared registry that the rest of the code
 * reads through the getters below.
 */
public class SkyWars extends JavaPlugin {

    /**
     * Set first in onEnable and cleared in onDisable, so getSkywars returns null outside that
     * window.
     */
    private static SkyWars skywars;
    /**
     * Filled by onRegisterVersion through reflection; stays null if the loaded class is not
     * assignable to NMS.
     */
    private static NMS nms;
    private static Holo hologram;
    /**
     * Vault economy provider, set only once onRegisterMandatoryDepend finds an Economy
     * registration.
     */
    private static Economy economy;
    private static SkyConfig skyConfig;
    /**
     * Each ConfigCreator wraps one named file created in registerConfig; note that scoreboard is
     * built from the name "boards".
     */
    private static ConfigCreator gameSettings;
    private static ConfigCreator gameSigns;
    private static ConfigCreator trails;
    private static ConfigCreator cries;
    private static ConfigCreator balloons;
    private static ConfigCreator messages;
    private static ConfigCreator scoreboard;
    private static ConfigCreator hotbar;

    /**
     * Only created when the config enables SlimeWorldManager and that plugin is present; otherwise
     * it stays null.
     */
    private static SlimeWorldManagerDepend slimeWorldManagerDepend;

    @Override
    public void onEnable() {

        // Assigned before anything else so code run during setup can already call getSkywars.
        skywars = this;

        new Metrics(this, 12420);

        ConsoleCommandSender sender = getServer().getConsoleSender();

        // Version support is checked before dependencies, and both checks run before any config or
        // controller exists; setEnabled(false) makes Bukkit run onDisable.
        if (!onRegisterVersion()) {
            sender.sendMessage("[§bSkyWars§7] §cThe plugin does not support this version of the server!");
            setEnabled(false);
            return;
        }

        if (!onRegisterMandatoryDepend()) {
            sender.sendMessage("[§bSkyWars§7] §cThe plugin will be disabled for lack of a mandatory dependency");
            setEnabled(false);
            return;
        }

        // Config must be loaded first because registerOptionalDepend reads and rewrites flags in
        // skyConfig, and the controllers are started only after both steps.
        registerConfig();
        registerOptionalDepend();
        registerController();

        sender.sendMessage("§b----------------------------");
        sender.sendMessage("SkyWars by ExampleAuthor");
        sender.sendMessage("Version: " + getDescription().getVersion());
        sender.sendMessage("§b----------------------------");

        // Listeners and the command are registered only after the controllers have started, so
        // events arriving afterwards find the controllers already running.
        registerListener(new MainListener(), new LobbyListener(), new SignsListener(), new GameListener(), new SpectatorListener());

        getCommand("skywars").setExecutor(new MainCommand());

        // Runs SyncTask on the main thread every 20 ticks, with the first run 20 ticks after
        // enabling.
        getServer().getScheduler().scheduleSyncRepeatingTask(this, new SyncTask(), 20L, 20L);

        if (skyConfig.isAnnounceUpdate()) {
            new UpdateChecker(this, "berryskywars-skywars").getVersion(version -> {
                String currentVersion = this.getDescription().getVersion();
                // Only a version string of at most 7 characters is compared; for example "2.1.0"
                // (5 characters) is checked, while a longer string is ignored without a message.
                // An equal string means the running build is current, so nothing is printed.
                if (version.length() <= 7) {
                    if (currentVersion.equals(version)) {
                        return;
                    }
                    sender.sendMessage("[§bSkyWars§7] §bAn update is available: §f" + version + ".");
                    sender.sendMessage("§eDownload it here: §fhttps://songoda.com/marketplace/product/647");
                }
            });
        }
    }

    /**
     * Calls shutdown on each controller singleton and then drops the static plugin instance; the
     * other static services keep their values.
     */
    @Override
    public void onDisable() {
        BoardController.getController().shutdown();
        GameController.getController().shutdown();
        MapController.getController().shutdown();
        PlayerController.getController().shutdown();
        GameSignController.getController().shutdown();
        HotbarController.getController().shutdown();
        MenuController.getController().shutdown();
        ChestController.getController().shutdown();
        CagesController.getController().shutdown();
        KitsController.getController().shutdown();
        TrailsController.getController().shutdown();
        CriesController.getController().shutdown();
        BalloonsController.getController().shutdown();
        DancesController.getController().shutdown();
        KillEffectsController.getController().shutdown();
        PerksController.getController().shutdown();
        BoardController.getController().shutdown();
        skywars = null;
    }

    /**
     * Returns true only when neither reflective lookup throws; both class names are built from the
     * same version segment, under com.twitter.g25kubi.nms.<version>.
     */
    private boolean onRegisterVersion() {
        String packageName = getServer().getClass().getPackage().getName();
        // Last package segment of the server class, e.g. the NMS version name
        String version = packageName.substring(packageName.lastIndexOf('.') + 1);
        try {
            // For example, a server package ending in v1_8_R3 loads
            // com.twitter.g25kubi.nms.v1_8_R3.NMSHandler through its public no-argument
            // constructor.
            Class<?> nmsClazz = Class.forName("com.twitter.g25kubi.nms." + version + ".NMSHandler");
            if (NMS.class.isAssignableFrom(nmsClazz)) {
                nms = (NMS) nmsClazz.getConstructor().newInstance();
            }
            Class<?> holoClazz = Class.forName("com.twitter.g25kubi.nms." + version + ".Hologram");
            if (Holo.class.isAssignableFrom(holoClazz)) {
                hologram = (Holo) holoClazz.getConstructor().newInstance();
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Vault must be installed and some plugin must have registered an Economy service with it; if
     * either is missing, this returns false and the plugin is disabled.
     */
    private boolean onRegisterMandatoryDepend() {
        if (getServer().getPluginManager().getPlugin("Vault") == null) {
            getServer().getConsoleSender().sendMessage("§cError Vault plugin not found!");
            return false;
        } else {
            RegisteredServiceProvider<Economy> economyProvider = getServer().getServicesManager().getRegistration(Economy.class);
            if (economyProvider == null) {
                getServer().getConsoleSender().sendMessage("§cError Economy plugin not found!");
                return false;
            }
            // Only the provider is stored; the registration object is discarded.
            economy = economyProvider.getProvider();
            return true;
        }
    }

    private void registerConfig() {
        // Writes the bundled config.yml to the data folder only if it does not exist yet, before
        // SkyConfig is constructed.
        saveDefaultConfig();
        skyConfig = new SkyConfig();
        gameSettings = new ConfigCreator(this, "gameSettings");
        gameSigns = new ConfigCreator(this, "gameSigns");
        trails = new ConfigCreator(this, "trails");
        cries = new ConfigCreator(this, "cries");
        balloons = new ConfigCreator(this, "balloons");
        messages = new ConfigCreator(this, "messages");
        scoreboard = new ConfigCreator(this, "boards");
        hotbar = new ConfigCreator(this, "hotbar");
    }

    /**
     * Which we have to check whether the server has downloaded the dependence
     * to decide whether the function can be activated or not
     */
    private void registerOptionalDepend() {
        PluginManager pluginManager = getServer().getPluginManager();

        // PlaceholderAPI is hooked whenever that plugin is present, regardless of the config flag;
        // the flag is switched off only when the plugin is missing.
        if (pluginManager.getPlugin("PlaceholderAPI") != null) {
            new PlaceholderDepend().register();
        } else {
            if (skyConfig.isPlaceholderAPI()) {
                getServer().getConsoleSender().sendMessage("§cError PlaceholderAPI plugin not found!");
                skyConfig.setPlaceholderAPI(false);
            }
        }
        // SlimeWorldManager is looked up only when the config asks for it. A missing plugin turns
        // the flag off and leaves the depend object null.
        if (skyConfig.isSlimeWorldManager()) {
            if (pluginManager.getPlugin("SlimeWorldManager") == null) {
                getServer().getConsoleSender().sendMessage("§cError SWM plugin not found!");
                skyConfig.setSlimeWorldManager(false);
            } else {
                slimeWorldManagerDepend = new SlimeWorldManagerDepend(this);
            }
        }
        // Parties support gets no object here; the flag is only cleared when the plugin is absent.
        if (skyConfig.isParties()) {
            if (pluginManager.getPlugin("Parties") == null) {
                getServer().getConsoleSender().sendMessage("§cError parties plugin not found!");
                skyConfig.setParties(false);
            }
        }
    }

    /**
     * Starts the controller singletons in a fixed sequence, beginning with maps and games;
     * BoardController is not started here.
     */
    private void registerController() {
        MapController.getController().start();
        GameController.getController().start();
        ChestController.getController().start();
        CagesController.getController().start();
        KitsController.getController().start();
        TrailsController.getController().start();
        CriesController.getController().start();
        BalloonsController.getController().start();
        DancesController.getController().start();
        KillEffectsController.getController().start();
        PerksController.getController().start();
        GameSignController.getController().start();
        HotbarController.getController().start();
        MenuController.getController().start();
    }

    /**
     * Registers each listener with this plugin as owner, so Bukkit unregisters them when the
     * plugin is disabled.
     */
    private void registerListener(Listener... listeners) {
        PluginManager pluginManager = getServer().getPluginManager();
        for (Listener list : listeners) {
            pluginManager.registerEvents(list, this);
        }
    }

    /**
     * Static getters return whatever onEnable has set so far; each may be null if called before
     * enable or after an early disable.
     */
    public static SkyWars getSkywars() {
        return skywars;
    }

    public static NMS getNMS() {
        return nms;
    }

    public static Holo getHologram() {
        return hologram;
    }

    public static Economy getEconomy() {
        return economy;
    }

    public static SkyConfig getSkyConfig() {
        return skyConfig;
    }

    public static ConfigCreator getGameSettings() {
        return gameSettings;
    }

    public static ConfigCreator getGameSigns() {
        return gameSigns;
    }

    public static ConfigCreator getTrails() {
        return trails;
    }

    public static ConfigCreator getCries() {
        return cries;
    }

    public static ConfigCreator getBalloons() {
        return balloons;
    }

    public static ConfigCreator getMessages() {
        return messages;
    }

    public static ConfigCreator getScoreboard() {
        return scoreboard;
    }

    public static ConfigCreator getHotbar() {
        return hotbar;
    }

    /**
     * Null unless SlimeWorldManager was enabled in config and found at startup.
     */
    public static SlimeWorldManagerDepend getSlimeWorldManager() {
        return slimeWorldManagerDepend;
    }
}
