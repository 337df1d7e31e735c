/*
 * Runs one SkyWars arena from its configuration through a full match and back again. It loads
 * islands, chests, the lobby and arena bounds from the arena's FileConfiguration, and keeps joined
 * players in one list where a dead flag separates fighters from spectators. A state machine driven
 * by onCountDown moves through WAITING, STARTING, PREGAME, PLAYING and ENDING; the shared timer
 * field counts down between states, and the timed GameEvents fire during PLAYING. Join, quit,
 * death and spawn methods save and restore player state, assign teams, and build or remove cages.
 * When a match ends, onGameReset clears every collection and rolls back the world, then
 * onGameDefault rebuilds the arena from the same configuration and reopens it in WAITING.
 */
package com.twitter.g25kubi.skywars.game;

import com.alessiodp.parties.api.Parties;
import com.alessiodp.parties.api.interfaces.PartiesAPI;
import com.alessiodp.parties.api.interfaces.Party;
import com.alessiodp.parties.api.interfaces.PartyPlayer;
import com.twitter.g25kubi.skywars.SkyWars;
import com.twitter.g25kubi.skywars.chests.ChestController;
import com.twitter.g25kubi.skywars.chests.Chests;
import com.twitter.g25kubi.skywars.controllers.BoardController;
import com.twitter.g25kubi.skywars.controllers.CagesController;
import com.twitter.g25kubi.skywars.controllers.DancesController;
import com.twitter.g25kubi.skywars.controllers.HotbarController;
import com.twitter.g25kubi.skywars.controllers.KitsController;
import com.twitter.g25kubi.skywars.controllers.MapController;
import com.twitter.g25kubi.skywars.controllers.PlayerController;
import com.twitter.g25kubi.skywars.creator.ConfigCreator;
import com.twitter.g25kubi.skywars.entity.GamePlayer;
import com.twitter.g25kubi.skywars.entity.PlayerStats;
import com.twitter.g25kubi.skywars.entity.cosmetics.Kits;
import com.twitter.g25kubi.skywars.entity.cosmetics.VictoryDance;
import com.twitter.g25kubi.skywars.enums.ChestType;
import com.twitter.g25kubi.skywars.enums.GameModes;
import com.twitter.g25kubi.skywars.enums.GameStates;
import com.twitter.g25kubi.skywars.enums.GameTypes;
import com.twitter.g25kubi.skywars.enums.HealthType;
import com.twitter.g25kubi.skywars.enums.HotbarType;
import com.twitter.g25kubi.skywars.enums.TimeType;
import com.twitter.g25kubi.skywars.enums.WeatherType;
import com.twitter.g25kubi.skywars.game.events.ChestRefillEvent;
import com.twitter.g25kubi.skywars.game.events.EnderDragonEvent;
import com.twitter.g25kubi.skywars.game.events.GameEvents;
import com.twitter.g25kubi.skywars.game.events.GameFinishEvent;
import com.twitter.g25kubi.skywars.utilities.Cuboid;
import com.twitter.g25kubi.skywars.utilities.PlayerUtils;
import com.twitter.g25kubi.skywars.utilities.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Holds all mutable match state. onGameDefault replaces the teams list and chests map with new
 * objects, and reset clears players, kills and events in place, so references taken from the
 * getters should not be kept across a reset.
 */
public class Game {
    private String name;
    /**
     * Package-visible map looked up by the arena name; it supplies the world used for time,
     * weather, kicking and rollback.
     */
    GameMap gameMap;
    private FileConfiguration configuration;
    private GameModes gameModes;
    /**
     * Players per island; it also decides whether the game counts as SOLO or TEAM.
     */
    private int teamSize;
    private GameTypes gameTypes;
    /**
     * Alive players needed to leave WAITING and to keep the STARTING countdown going.
     */
    private int minimum;
    private GameStates gameStates;
    /**
     * Section read from the global game settings, not the arena file, so every arena shares these
     * countdowns, events and vote defaults.
     */
    private ConfigurationSection gameOptions;
    private Location lobbySpawn;
    /**
     * Stays null when no waiting lobby is configured; onGamePre only touches it when lobbySpawn is
     * set.
     */
    private Cuboid cuboidLobby;
    private Cuboid cuboidArena;
    private Location spectator;
    private List<GameTeam> teams = new ArrayList<>();
    /**
     * Chest location mapped to the chest type name, which is resolved through ChestController each
     * time chests are filled.
     */
    private Map<Location, String> chests;
    /**
     * Capacity, computed once in the constructor as islands times team size.
     */
    private int maximum;
    /**
     * Events in configuration order, each holding a cumulative timer, so list order is also firing
     * order.
     */
    private List<GameEvents> gameEvents;
    /**
     * Holds fighters and spectators alike; isDead tells them apart.
     */
    private List<GamePlayer> players;
    private GameVotes gameVotes;
    /**
     * Kill counts keyed by player name rather than by UUID.
     */
    private Map<String, Integer> kills;
    /**
     * Shared countdown whose meaning depends on the state: start countdown, pregame countdown, or
     * ending delay.
     */
    private int timer;

    /**
     * Starts the arena in WAITING when options.enabled is true, otherwise DISABLED. Arena layout
     * comes from configuration; event timings come from the global game settings.
     */
    public Game(String name, FileConfiguration configuration) {
        this.name = name;
        this.gameMap = MapController.getController().getByName(name);
        this.configuration = configuration;
        ConfigurationSection options = configuration.getConfigurationSection("options");
        // The mode is uppercased before valueOf, so "normal" becomes NORMAL. An unknown name
        // throws IllegalArgumentException.
        this.gameModes = GameModes.valueOf(options.getString("mode").toUpperCase());
        this.teamSize = options.getInt("team-size");
        // A team size of 1 gives SOLO and anything above 1 gives TEAM; zero or a negative size
        // leaves gameTypes null.
        if (teamSize ==1) gameTypes = GameTypes.SOLO;
        else if (teamSize >1) gameTypes = GameTypes.TEAM;
        this.minimum = options.getInt("minimum");
        if (options.getBoolean("enabled")) gameStates = GameStates.WAITING;
        else gameStates = GameStates.DISABLED;

        // Locations are parsed only while the map world is loaded; otherwise there are no teams.
        if (gameMap.isLoaded()) {
            if (configuration.isSet("waiting-lobby")) {
                lobbySpawn = Utils.getLocation(configuration.getString("waiting-lobby"));
                if (lobbySpawn != null) {
                    // Lobby bounds are read only when the lobby spawn itself parsed to a location.
                    Location boundaryHigh = Utils.getLocation(configuration.getString("boundary.lobby.high"));
                    Location boundaryLow = Utils.getLocation(configuration.getString("boundary.lobby.low"));
                    cuboidLobby = new Cuboid(boundaryHigh, boundaryLow);
                }
            }
            Location boundaryHigh = Utils.getLocation(configuration.getString("boundary.arena.high"));
            Location boundaryLow = Utils.getLocation(configuration.getString("boundary.arena.low"));
            cuboidArena = new Cuboid(boundaryHigh, boundaryLow);
            spectator = Utils.getLocation(configuration.getString("spectator"));

            teams = new ArrayList<>();
            ConfigurationSection islands = configuration.getConfigurationSection("islands");
            // Builds one team per top-level key under islands, in key order, using the key as the
            // team id.
            islands.getKeys(false).forEach(id -> {
                Location spawn = Utils.getLocation(islands.getString(id + ".spawn"));
                Location balloon = Utils.getLocation(islands.getString(id + ".balloon"));
                teams.add(new GameTeam(id, teamSize, spawn, balloon));
            });

            chests = new HashMap<>();
            ConfigurationSection chests = configuration.getConfigurationSection("chests");
            // Keyed by location, so two entries that resolve to the same location keep only the
            // last type read.
            chests.getKeys(false).forEach(id -> {
                Location location = Utils.getLocation(chests.getString(id + ".location"));
                String type = chests.getString(id +".type");
                this.chests.put(location, type);
            });
        }

        // For example, 8 islands with a team size of 2 give a maximum of 16.
        this.maximum = teams.size()*teamSize;
        this.gameOptions = SkyWars.getGameSettings().getConfigurationSection("game-options");
        this.gameEvents = new ArrayList<>();
        // Event timers add up, so each entry fires after the previous one
        int eventTimer = 0;
        for (String events : gameOptions.getStringList("events-priority-and-time")) {
            if (events != null) {
                String[] split = events.split(";");
                // The name is lowercased, so "Refill;60" still matches. An unknown name adds no
                // event but its time still counts toward the running total: "refill;120",
                // "bogus;60", "finish;300" give a refill at 120 and a finish at 480.
                String eventName = split[0].toLowerCase();
                eventTimer += Integer.parseInt(split[1]);
                switch (eventName) {
                    case "finish": GameFinishEvent gameEndEvent = new GameFinishEvent(this, true).clone();
                        gameEndEvent.setTimer(eventTimer);
                        gameEvents.add(gameEndEvent);
                        break;
                    case "refill": ChestRefillEvent chestRefillEvent = new ChestRefillEvent(this, true).clone();
                        chestRefillEvent.setTimer(eventTimer);
                        gameEvents.add(chestRefillEvent);
                        break;
                    case "ender_dragon": EnderDragonEvent enderDragonEvent = new EnderDragonEvent(this, true).clone();
                        enderDragonEvent.setTimer(eventTimer);
                        gameEvents.add(enderDragonEvent);
                        break;
                }
            }
        }
        this.players = new ArrayList<>();
        this.gameVotes = new GameVotes();
        this.kills = new HashMap<>();
    }

    public String getName() {
        return name;
    }

    public GameMap getGameMap() {
        return gameMap;
    }

    public GameModes getGameModes() {
        return gameModes;
    }

    public int getTeamSize() {
        return teamSize;
    }

    public GameTypes getGameTypes() {
        return gameTypes;
    }

    public int getMinimum() {
        return minimum;
    }

    public GameStates getGameStates() {
        return gameStates;
    }

    public Location getLobbySpawn() {
        return lobbySpawn;
    }

    public Cuboid getCuboidLobby() {
        return cuboidLobby;
    }

    public Cuboid getCuboidArena() {
        return cuboidArena;
    }

    public Location getSpectator() {
        return spectator;
    }

    public List<GameTeam> getTeams() {
        return teams;
    }

    /**
     * Returns the least-populated team without checking capacity. Because of <=, ties go to the
     * later team: sizes 1, 0, 0 pick the third team. An empty teams list throws
     * IndexOutOfBoundsException.
     */
    public GameTeam getTeamNoFull() {
        GameTeam smallest = teams.get(0);
        for (GameTeam team : teams) {
            if (team.getSize() <= smallest.getSize()) smallest = team;
        }
        return smallest;
    }

    /**
     * Builds a fresh list of teams that still have an alive player; onCountDown uses its size to
     * detect a winner or a draw.
     */
    public List<GameTeam> getAliveTeams() {
        List<GameTeam> teamNew = new ArrayList<>();
        teams.forEach(gameTeam -> {
            if (!gameTeam.getAlivePlayers().isEmpty()) {
                teamNew.add(gameTeam);
            }
        });
        return teamNew;
    }

    public int getMaximum() {
        return maximum;
    }

    public Map<Location, String> getChests() {
        return chests;
    }

    public ConfigurationSection getGameOptions() {
        return gameOptions;
    }

    public List<GamePlayer> getPlayers() {
        return players;
    }

    /**
     * Alive means not flagged dead, so waiting players count before the match starts.
     */
    public List<GamePlayer> getAlivePlayers() {
        List<GamePlayer> playerNew = new ArrayList<>();
        players.forEach(gamePlayer -> {
            if (!gamePlayer.isDead()) {
                playerNew.add(gamePlayer);
            }
        });
        return playerNew;
    }

    /**
     * Only alive players count, so spectators never affect the join/quit counts or the minimum
     * check.
     */
    public int getPlayersCount() {
        return getAlivePlayers().size();
    }

    public List<GamePlayer> getSpectatorPlayers() {
        List<GamePlayer> playerNew = new ArrayList<>();
        players.forEach(gamePlayer -> {
            if (gamePlayer.isDead()) {
                playerNew.add(gamePlayer);
            }
        });
        return playerNew;
    }

    /**
     * Capacity compares alive players with maximum, so spectators take no slot.
     */
    public boolean isFull() {
        return getAlivePlayers().size() >= maximum;
    }

    public GameVotes getGameVotes() {
        return gameVotes;
    }

    public List<GameEvents> getGameEvents() {
        return gameEvents;
    }

    /**
     * Returns the first enabled event whose timer is still positive. Since timers are cumulative
     * and kept in order, that is the next event to fire; it returns null once all of them have
     * reached zero.
     */
    public GameEvents getCurrentEvent() {
        for (GameEvents events : gameEvents) {
            if (events.getTimer() > 0) {
                if (events.isEnabled()) {
                    return events;
                }
            }
        }
        return null;
    }

    public int getTimer() {
        return timer;
    }

    /**
     * Works on any list, usually players, and skips null entries.
     */
    public void sendMessage(List<GamePlayer> players, String message) {
        players.forEach(player -> {
            if (player != null) {
                player.sendMessage(message);
            }
        });
    }

    public void sendTitle(List<GamePlayer> players, String title, String subtitle) {
        players.forEach(player -> {
            if (player != null) {
                player.sendTitle(title, subtitle);
            }
        });
    }

    public void sendSound(List<GamePlayer> players, String sound) {
        players.forEach(player -> {
            if (player != null) {
                player.sendSound(sound);
            }
        });
    }

    /**
     * Falls back to a solo join, with no preferred team, when parties are off, the player has no
     * party, or the party lookup returns null. Otherwise each online party member who is not
     * already playing joins with the same team, chosen once before the loop. setTeam moves the
     * overflow elsewhere once that team is full.
     */
    public void onGamePlayerJoin(GamePlayer gamePlayer) {
        if (!SkyWars.getSkyConfig().isParties()) {
            onGamePlayerJoin(gamePlayer, null);
            return;
        }
        PartiesAPI api = Parties.getApi();
        PartyPlayer player = api.getPartyPlayer(gamePlayer.getUniqueId());
        if (!player.isInParty()) {
            onGamePlayerJoin(gamePlayer, null);
            return;
        }
        Party party = api.getParty(player.getPartyId());
        if (party == null) {
            onGamePlayerJoin(gamePlayer, null);
            return;
        }
        GameTeam gameTeam = getTeamNoFull();
        for (PartyPlayer partyPlayer : party.getOnlineMembers(true)) {
            if (partyPlayer == null) {
                continue;
            }
            GamePlayer member = PlayerController.getController().get(partyPlayer.getPlayerUUID());
            // Members whose isPlaying is true are skipped and keep whatever game they are in.
            if (member.isPlaying()) {
                continue;
            }
            onGamePlayerJoin(member, gameTeam);
        }
    }

    /**
     * All three thresholds must be met. A player at level 10 with 5 wins and 0 kills fails
     * requirements of 5/5/1 on kills alone.
     */
    private boolean requiredRanked(GamePlayer gamePlayer) {
        PlayerStats stats = gamePlayer.getStats();
        int level = stats.getLevel();
        int wins = stats.getGamesWon();
        int kills = stats.getKills();
        ConfigurationSection section = gameOptions.getConfigurationSection("ranked-mode");
        return level >= section.getInt("level-required")
                && wins >= section.getInt("wins-required")
                && kills >= section.getInt("kills-required");
    }

    /**
     * DISABLED and ENDING reject the player with the disabled message, and PREGAME and PLAYING
     * reject with the game-started message. Any other state, such as WAITING or STARTING, goes on
     * to the ranked and capacity checks.
     */
    public void onGamePlayerJoin(GamePlayer gamePlayer, GameTeam gameTeam) {
        Player player = gamePlayer.getPlayer();
        ConfigCreator messages = SkyWars.getMessages();
        if (gameStates == GameStates.DISABLED || gameStates == GameStates.ENDING) {
            gamePlayer.sendMessage(messages.getStringColor("error.game-disabled"));
            return;
        }
        if (gameStates != GameStates.PREGAME && gameStates != GameStates.PLAYING) {
            if (gameModes == GameModes.RANKED) {
                if (!requiredRanked(gamePlayer)) {
                    gamePlayer.sendMessage(messages.getStringColor("error.game-ranked-requires"));
                    return;
                }
            }
            if (isFull()) {
                gamePlayer.sendMessage(messages.getStringColor("error.game-full"));
                return;
            }
            // The player is added before setTeam and the join broadcast, so the count in that
            // message already includes them.
            players.add(gamePlayer);
            gamePlayer.setGame(this);
            // State is saved before the refresh and inventory clear, so restoreState on quit or
            // game end can bring back what the player had.
            gamePlayer.saveCurrentState();
            PlayerUtils.refreshPlayer(player);
            PlayerUtils.clearInventory(player);
            player.getInventory().setHeldItemSlot(4);
            player.setGameMode(GameMode.ADVENTURE);
            BoardController.getController().removeScoreboard(gamePlayer);
            // A null or full team makes setTeam fall back to the least-filled team.
            setTeam(gamePlayer, gameTeam);
            // With a waiting lobby, players wait there and are caged later in onGamePre; without
            // one, they are caged at once.
            if (lobbySpawn != null) {
                player.teleport(lobbySpawn);
            }
            else toSpawn(gamePlayer);
            BoardController.getController().setGameBoard(gamePlayer);
            HotbarController.getController().getByType(gamePlayer, HotbarType.PLAYING);
            sendMessage(players, messages.getStringColor("games.join").replaceAll("<player>", gamePlayer.getName()).replaceAll("<count>", String.valueOf(getPlayersCount())).replaceAll("<max>", String.valueOf(maximum)));
            gamePlayer.sendSound(SkyWars.getGameSettings().getString("sounds.join"));
            gamePlayer.sendTitle(messages.getStringColor("titles.join.title").replaceAll("<mode>", gameModes.getName()), messages.getStringColor("titles.join.subtitle").replaceAll("<mode>", gameModes.getName()));
            return;
        }
        gamePlayer.sendMessage(messages.getStringColor("error.game-started"));
    }

    /**
     * Spectators may join in any state except DISABLED and ENDING, with no ranked or capacity
     * check. setTeam is never called, and the dead flag keeps them out of alive counts.
     */
    public void onGamePlayerJoinSpectator(GamePlayer gamePlayer) {
        Player player = gamePlayer.getPlayer();
        if (gameStates == GameStates.DISABLED || gameStates == GameStates.ENDING) {
            gamePlayer.sendMessage(SkyWars.getMessages().getStringColor("error.game-disabled"));
            return;
        }
        players.add(gamePlayer);
        gamePlayer.setGame(this);
        gamePlayer.setDead(true);
        gamePlayer.saveCurrentState();
        PlayerUtils.refreshPlayer(player);
        PlayerUtils.clearInventory(player);
        player.getInventory().setHeldItemSlot(4);
        player.setGameMode(GameMode.ADVENTURE);
        BoardController.getController().removeScoreboard(gamePlayer);
        player.teleport(spectator);
        BoardController.getController().setGameBoard(gamePlayer);
        HotbarController.getController().getByType(gamePlayer, HotbarType.SPECTATOR);
        // Flight, no entity collision and invisibility are applied two ticks later, after the
        // teleport and hotbar. Integer.MAX_VALUE ticks makes the invisibility last for the
        // player's whole stay, at amplifier 4.
        Bukkit.getServer().getScheduler().runTaskLater(SkyWars.getSkywars(), () -> {
            player.setAllowFlight(true);
            player.setFlying(true);
            player.spigot().setCollidesWithEntities(false);
            player.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, Integer.MAX_VALUE, 4));
        }, 2);
        // Hides the new spectator from everyone in the game, other spectators included.
        players.forEach(other -> other.getPlayer().hidePlayer(player));
    }

    /**
     * Takes the player out of their current team before adding them, so a player is never in two
     * teams at once.
     */
    public void setTeam(GamePlayer gamePlayer, GameTeam team) {
        if (team == null || team.getSize() >= getTeamSize()) {
            setTeam(gamePlayer, getTeamNoFull());
            return;
        }
        GameTeam current = gamePlayer.getGameTeam();
        if (current != null) {
            current.removePlayer(gamePlayer);
            team.addPlayer(gamePlayer);
            return;
        }
        team.addPlayer(gamePlayer);
    }

    /**
     * The player leaves the players list and the votes before the broadcast, so the count shown
     * excludes them. A silent quit skips the broadcast entirely.
     */
    public void onGamePlayerQuit(GamePlayer gamePlayer, boolean silent) {
        Player player = gamePlayer.getPlayer();
        players.remove(gamePlayer);
        gameVotes.remove(gamePlayer);
        gamePlayer.setGame(null);
        gamePlayer.setDead(false);

        GameTeam team = gamePlayer.getGameTeam();
        if (team != null) team.removePlayer(gamePlayer);
        // The cage is removed only before PREGAME; onGameStart and the ENDING cleanup handle
        // spawns in later states.
        if (gameStates == GameStates.WAITING || gameStates == GameStates.STARTING) {
            removeSpawn(gamePlayer);
        }
        BoardController.getController().removeScoreboard(gamePlayer);
        gamePlayer.sendSound(SkyWars.getGameSettings().getString("sounds.quit"));
        PlayerUtils.clearInventory(player);
        // The player is sent to the main spawn and refreshed, then the state saved at join is
        // restored.
        player.teleport(SkyWars.getSkyConfig().getSpawn());
        PlayerUtils.refreshPlayer(player);
        gamePlayer.restoreState();
        if (!silent) sendMessage(players, SkyWars.getMessages().getStringColor("games.quit").replaceAll("<player>",gamePlayer.getName()).replaceAll("<count>",String.valueOf(getPlayersCount())).replaceAll("<max>",String.valueOf(maximum)));
    }

    /**
     * Each call advances the state machine one step and then lowers timer while it is positive, so
     * one call equals one countdown unit. With countdowns.starting at 30, the WAITING call sets 30
     * and lowers it to 29. Later STARTING calls announce at 20, 10 and 5 down to 1, and call
     * onGamePre when they read 0.
     */
    public void onCountDown() {
        ConfigCreator messages = SkyWars.getMessages();
        switch (gameStates) {
            case WAITING:
                if (getPlayersCount() >= getMinimum()) {
                    gameStates = GameStates.STARTING;
                    timer = gameOptions.getInt("countdowns.starting");
                }
                break;
            case STARTING:
                // Dropping below the minimum returns the game to WAITING, which sets a fresh
                // starting countdown once the minimum is met again.
                if (getPlayersCount() < getMinimum()) {
                    gameStates = GameStates.WAITING;
                    sendTitle(players, messages.getStringColor("titles.cancelled.title"), messages.getStringColor("titles.cancelled.subtitle"));
                    break;
                }
                if (timer == 0) {
                    onGamePre();
                    break;
                }
                // Announce every ten seconds and each of the last five
                if (timer % 10 == 0 || timer <= 5) {
                    sendMessage(players, messages.getStringColor("games.countdown.starting").replaceAll("<timer>", String.valueOf(timer)));
                    sendTitle(players, messages.getStringColor("titles.starting.title").replaceAll("<timer>", String.valueOf(timer)), messages.getStringColor("titles.starting.subtitle").replaceAll("<timer>", String.valueOf(timer)));
                    sendSound(players, SkyWars.getGameSettings().getString("sounds.starting"));
                }
                break;
            case PREGAME:
                // If no alive players remain during PREGAME, the spectators are sent back and the
                // whole arena resets.
                if (getPlayersCount() <= 0) {
                    getSpectatorPlayers().forEach(gamePlayer -> onGamePlayerQuit(gamePlayer, true));
                    onGameReset();
                    break;
                }
                if (timer == 0) {
                    onGameStart();
                    break;
                }
                if (timer % 10 == 0 || timer <= 5) {
                    sendMessage(players, messages.getStringColor("games.countdown.pregame").replaceAll("<timer>", String.valueOf(timer)));
                    sendTitle(players, messages.getStringColor("titles.pregame.title").replaceAll("<timer>", String.valueOf(timer)), messages.getStringColor("titles.pregame.subtitle").replaceAll("<timer>", String.valueOf(timer)));
                    sendSound(players, SkyWars.getGameSettings().getString("sounds.pregame"));
                }
                break;
            // onGameStart sets no timer, so timer stays at 0 and only the event timers move here.
            // Each enabled event is updated and then started once its own timer reads 0. In SOLO
            // every player has their own team, so one alive team means one survivor.
            case PLAYING:
                for (GameEvents events : gameEvents) {
                    if (events.isEnabled()) {
                        events.update();
                        if (events.getTimer() == 0) { events.start(); }
                    }
                }
                if (getAliveTeams().size() == 1) {
                    onGameEnd(getAliveTeams().get(0));
                    break;
                }
                // No alive team at all ends the game with no winner.
                if (getAliveTeams().size() < 1) {
                    onGameEnd(null);
                    break;
                }
                break;
            // When the ending delay reaches 0, every remaining player, spectators included, is
            // restored and sent to the main spawn. The players list is left untouched during the
            // loop and cleared afterwards by onGameReset.
            case ENDING:
                if (timer == 0) {
                    players.forEach(gamePlayer -> {
                        gameVotes.remove(gamePlayer);
                        gamePlayer.setGame(null);
                        gamePlayer.setDead(false);
                        GameTeam team = gamePlayer.getGameTeam();
                        if (team != null) team.removePlayer(gamePlayer);
                        removeSpawn(gamePlayer);
                        BoardController.getController().removeScoreboard(gamePlayer);
                        PlayerUtils.refreshPlayer(gamePlayer.getPlayer());
                        PlayerUtils.clearInventory(gamePlayer.getPlayer());
                        gamePlayer.getPlayer().teleport(SkyWars.getSkyConfig().getSpawn());
                        gamePlayer.restoreState();
                    });
                    onGameReset();
                }
                break;
        }
        // Keeps timer from going below zero, which is why the PLAYING branch always sees 0.
        if (timer <= 0) {
            return;
        }
        timer--;
    }

    /**
     * Sets the pregame countdown. Only when a waiting lobby exists does it clear the lobby cuboid,
     * give team-less players a team and cage every alive team member; without a lobby, players
     * were already caged at join.
     */
    public void onGamePre() {
        gameStates = GameStates.PREGAME;
        timer = gameOptions.getInt("countdowns.pregame");
        if (lobbySpawn != null) {
            cuboidLobby.clear();
            getAlivePlayers().forEach(gamePlayer -> {
                if (gamePlayer != null) {
                    if (gamePlayer.getGameTeam() == null) {
                        setTeam(gamePlayer, null);
                    }
                }
            });
            getAliveTeams().forEach(team -> {
                if (team != null) {
                    team.getAlivePlayers().forEach(player -> {
                        if (player != null) {
                            toSpawn(player);
                        }
                    });
                }
            });
        }
    }

    /**
     * Releases each player's cage, switches them to survival, and gives the kit selected for the
     * current mode along with a games-played stat. The damage resistance lasts 60 ticks, three
     * seconds at 20 ticks per second, at amplifier 5. The vote winners are then announced and
     * applied, with chest filling first.
     */
    public void onGameStart() {
        gameStates = GameStates.PLAYING;
        getAlivePlayers().forEach(gamePlayer -> {
            if (gamePlayer != null) {
                Player player = gamePlayer.getPlayer();
                removeSpawn(gamePlayer);
                player.setGameMode(GameMode.SURVIVAL);
                PlayerUtils.clearInventory(player);
                Kits kits = null;
                switch (gameModes) {
                    case NORMAL:
                        kits = KitsController.getController().getById(gamePlayer.getCosmetics().getNormalKitSelect()); break;
                    case RANKED:
                        kits = KitsController.getController().getById(gamePlayer.getCosmetics().getRankedKitSelect()); break;
                }
                if (kits != null) { kits.give(gamePlayer); }
                gamePlayer.getStats().setGamesPlayed(1, gameModes, gameTypes);
                player.addPotionEffect(new PotionEffect(PotionEffectType.DAMAGE_RESISTANCE, 60, 5));
            }
        });
        ChestType chestType = gameVotes.getChestWinner();
        HealthType healthType = gameVotes.getHealthWinner();
        TimeType timeType = gameVotes.getTimeWinner();
        WeatherType weatherType = gameVotes.getWeatherWinner();
        sendMessage(players, SkyWars.getMessages().getStringColor("games.start").replaceAll("<chest>", chestType.getName()).replaceAll("<time>", timeType.getName()).replaceAll("<weather>", weatherType.getName()));
        sendSound(players, SkyWars.getGameSettings().getString("sounds.playing"));
        setChestType(chestType);
        setHealthType(healthType);
        setTimeType(timeType);
        setWeatherType(weatherType);
    }

    /**
     * The dead flag is set at once, so the next countdown's alive counts and win check already see
     * the death. The player stays in players and in their team. Spectator effects follow one tick
     * later, and the spectator flag decides whether they are teleported to the spectator point.
     */
    public void onGamePlayerDeath(GamePlayer gamePlayer, boolean spectator) {
        Player player = gamePlayer.getPlayer();
        gamePlayer.setDead(true);
        PlayerUtils.refreshPlayer(player);
        Bukkit.getServer().getScheduler().runTaskLater(SkyWars.getSkywars(), () -> {
            player.setGameMode(GameMode.ADVENTURE);
            player.setAllowFlight(true);
            player.setFlying(true);
            player.spigot().setCollidesWithEntities(false);
            player.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, Integer.MAX_VALUE, 4));
            if (spectator) {
                player.teleport(this.spectator);
            }
            HotbarController.getController().getByType(gamePlayer, HotbarType.SPECTATOR);
        }, 1);
        // Hides the dead player from everyone in the game.
        players.forEach(other -> other.getPlayer().hidePlayer(player));
    }

    /**
     * Switches to ENDING, stops all events and starts the ending delay. Each member of the winning
     * team has their inventory cleared, gets a random score between per-win.min and per-win.max, a
     * win stat, the victory title and their selected victory dance.
     */
    public void onGameEnd(GameTeam gameTeam) {
        gameStates = GameStates.ENDING;
        gameEvents.forEach(event -> event.stop());
        timer = gameOptions.getInt("countdowns.ending");
        ConfigCreator messages = SkyWars.getMessages();
        String winner = "";
        if (gameTeam != null) {
            for (GamePlayer gamePlayer : gameTeam.getPlayers()) {
                if (gamePlayer == null) { continue; }
                PlayerUtils.clearInventory(gamePlayer.getPlayer());
                switch (gameTypes) {
                    case SOLO:
                        winner = gamePlayer.getName();
                        break;
                    case TEAM:
                        // Team names are joined with a separator that is also appended after the
                        // last name, giving "A, B, " for two winners.
                        winner += gamePlayer.getName() + ", ";
                        break;
                }
                ConfigurationSection points = SkyWars.getGameSettings().getConfigurationSection("points.money");
                gamePlayer.setScore(Utils.getRandomValue(points.getInt("per-win.min"), points.getInt("per-win.max")));
                gamePlayer.getStats().setGamesWon(1, gameModes, gameTypes);
                gamePlayer.sendTitle(messages.getStringColor("titles.victory.title"), messages.getStringColor("titles.victory.subtitle"));
                VictoryDance victoryDance = DancesController.getController().getById(gamePlayer.getCosmetics().getDanceSelect());
                if (victoryDance != null) {
                    victoryDance.start(gamePlayer);
                    new BukkitRunnable() {
                        @Override
                        public void run() {
                            victoryDance.stop(gamePlayer);
                        }
                    }.runTaskLater(SkyWars.getSkywars(), (6 * 4) * 5);
                }
            }
        }
        // Stays "N/A" for a draw or when the winning team had no non-null players.
        if (winner.isEmpty()) winner = "N/A";
        // getTopKillers always returns at least three entries, so indexes 0 to 2 cannot go out of
        // range.
        List<Map.Entry<String, Integer>> tops = getTopKillers();
        sendMessage(players, messages.getStringColor("games.finish")
            .replaceAll("<winner>", winner)
            .replaceAll("<top_name_1>", tops.get(0).getKey())
            .replaceAll("<top_name_2>", tops.get(1).getKey())
            .replaceAll("<top_name_3>", tops.get(2).getKey())
            .replaceAll("<top_value_1>", String.valueOf(tops.get(0).getValue()))
            .replaceAll("<top_value_2>", String.valueOf(tops.get(1).getValue()))
            .replaceAll("<top_value_3>", String.valueOf(tops.get(2).getValue())));
        sendSound(players, SkyWars.getGameSettings().getString("sounds.ending"));
    }

    /**
     * Requires the player to already have a team. The team's balloon is picked at random on first
     * use. The method then takes a spawn slot, marks it used, builds the player's selected cage
     * there, teleports them, and records the spawn so removeSpawn can undo it.
     */
    public void toSpawn(GamePlayer gamePlayer) {
        GameTeam gameTeam = gamePlayer.getGameTeam();
        if (gameTeam.getBalloonSelect() == null) gameTeam.randomBalloon();
        GameSpawn gameSpawn = gameTeam.getSpawnSlot();
        gameSpawn.setUsed(true);
        gameSpawn.setCage(CagesController.getController().getById(gamePlayer.getCosmetics().getCageSelect()));
        gameSpawn.getCage().createSpawnHousing(gameSpawn.getSpawn());
        gamePlayer.getPlayer().teleport(gameSpawn.getSpawn());
        gamePlayer.setGameSpawn(gameSpawn);
    }

    /**
     * Reverses toSpawn: it removes the cage blocks, frees the slot and forgets the spawn. A second
     * call finds no spawn and does nothing.
     */
    public void removeSpawn(GamePlayer gamePlayer) {
        GameSpawn gameSpawn = gamePlayer.getGameSpawn();
        if (gameSpawn != null) {
            gameSpawn.getCage().removeSpawnHousing(gameSpawn.getSpawn());
            gameSpawn.setUsed(false);
            gameSpawn.setCage(null);
            gamePlayer.setGameSpawn(null);
        }
    }

    /**
     * The padding is written into the kills map itself and stays there until reset. With one real
     * entry, "N/A 1" and "N/A 2" are added at 0. Entries are sorted by count, highest first; equal
     * counts keep the HashMap's iteration order.
     */
    public List<Map.Entry<String, Integer>> getTopKillers() {
        // Pad with placeholders so there are always at least three entries
        int i = 0;
        while (kills.size() < 3) {
            kills.put("N/A " + ++i,0);
        }
        LinkedList<Map.Entry<String, Integer>> linked = new LinkedList<>(kills.entrySet());
        Collections.sort(linked, (entry, entry2) -> Integer.compare(entry2.getValue(), entry.getValue()));
        return linked;
    }

    public int getKills(GamePlayer gamePlayer) {
        String name = gamePlayer.getName();
        return kills.getOrDefault(name, 0);
    }

    /**
     * A player's first kill stores 1 via the getOrDefault fallback in getKills.
     */
    public void addKill(GamePlayer gamePlayer) {
        String name = gamePlayer.getName();
        kills.put(name, getKills(gamePlayer) + 1);
    }

    /**
     * Refills every configured location whose block is currently a chest, using the chest type
     * named in the configuration together with the voted chestType. Null locations and blocks that
     * are not chests are skipped.
     */
    public void setChestType(ChestType chestType) {
        for (Location location : chests.keySet()) {
            if (location != null) {
                Block block = location.getBlock();
                if (block.getState() instanceof Chest) {
                    Chest chest = (Chest) block.getState();
                    String typeChest = chests.get(location);
                    Chests chests = ChestController.getController().getByName(typeChest);
                    chests.populateChest(chest.getInventory(), chestType);
                }
            }
        }
    }

    /**
     * These are Bukkit health scales, so 20 shows ten hearts and 40 shows twenty. NOBODY is
     * replaced by the enum name in votes-default.health and applied again. Only alive players are
     * affected.
     */
    public void setHealthType(HealthType healthType) {
        switch (healthType) {
            case NORMAL:
                getAlivePlayers().forEach(gamePlayer -> gamePlayer.getPlayer().setHealthScale(20D));
                break;
            case DOUBLE:
                getAlivePlayers().forEach(gamePlayer -> gamePlayer.getPlayer().setHealthScale(40D));
                break;
            case TRIPLE:
                getAlivePlayers().forEach(gamePlayer -> gamePlayer.getPlayer().setHealthScale(60D));
                break;
            case NOBODY:
                healthType = HealthType.valueOf(gameOptions.getString("votes-default.health"));
                setHealthType(healthType);
                break;
        }
    }

    /**
     * World time in ticks: 0 for day, 12000 for sunset, 18000 for night. NOBODY resolves through
     * votes-default.time.
     */
    public void setTimeType(TimeType timeType) {
        switch (timeType) {
            case DAY:
                gameMap.getWorld().setTime(0);
                break;
            case SUNSET:
                gameMap.getWorld().setTime(12000);
                break;
            case NIGHT:
                gameMap.getWorld().setTime(18000);
                break;
            case NOBODY:
                timeType = TimeType.valueOf(gameOptions.getString("votes-default.time"));
                setTimeType(timeType);
                break;
        }
    }

    /**
     * SUNNY clears the storm, RAIN turns on the storm, and THUNDER turns on storm and thunder;
     * each holds that weather for Integer.MAX_VALUE ticks. NOBODY resolves through
     * votes-default.weather and recurses.
     */
    public void setWeatherType(WeatherType weatherType) {
        switch (weatherType) {
            case SUNNY:
                gameMap.getWorld().setStorm(false);
                gameMap.getWorld().setWeatherDuration(Integer.MAX_VALUE);
                break;
            case RAIN:
                gameMap.getWorld().setStorm(true);
                gameMap.getWorld().setWeatherDuration(Integer.MAX_VALUE);
                break;
            case THUNDER:
                gameMap.getWorld().setStorm(true);
                gameMap.getWorld().setThundering(true);
                gameMap.getWorld().setThunderDuration(Integer.MAX_VALUE);
                gameMap.getWorld().setWeatherDuration(Integer.MAX_VALUE);
                break;
            case NOBODY:
                weatherType = WeatherType.valueOf(gameOptions.getString("votes-default.weather"));
                setWeatherType(weatherType);
                break;
        }
    }

    /**
     * Enabling only changes the state. Disabling clears the inventory of every player in the map
     * world, if it is loaded, and kicks them.
     */
    public void setEnable(boolean enabled) {
        if (enabled) gameStates = GameStates.WAITING;
        else gameStates = GameStates.DISABLED;
        if (gameStates == GameStates.DISABLED && gameMap.isLoaded()) {
            gameMap.getWorld().getPlayers().forEach(player -> {
                PlayerUtils.clearInventory(player);
                player.kickPlayer("Arena removing..");
            });
        }
    }

    /**
     * The state is set to DISABLED first, so joins are refused while the world is rolled back and
     * rebuilt.
     */
    private void onGameReset() {
        gameStates = GameStates.DISABLED;
        teams.clear();
        chests.clear();
        players.clear();
        gameVotes.clear();
        kills.clear();
        gameEvents.clear();
        onRollBackWorld();
    }

    /**
     * Kicks everyone in the world, rolls the map back after 20 ticks and rebuilds the arena after
     * 40. The rebuild therefore runs a second after the rollback task.
     */
    private void onRollBackWorld() {
        gameMap.getWorld().getPlayers().forEach(player -> {
            player.kickPlayer("World mode restarting..");
        });
        new BukkitRunnable(){
            @Override
            public void run() {
                gameMap.restoreFromSource();
            }
        }.runTaskLater(SkyWars.getSkywars(), 20);
        new BukkitRunnable(){
            @Override
            public void run() {
                onGameDefault();
            }
        }.runTaskLater(SkyWars.getSkywars(), 40);
    }

    /**
     * Repeats the constructor's arena setup, with new team and chest collections and events
     * appended to the emptied list, then reopens in WAITING. maximum is not recomputed and keeps
     * its constructor value.
     */
    final void onGameDefault() {
        if (gameMap.isLoaded()) {
            if (configuration.isSet("waiting-lobby")) {
                lobbySpawn = Utils.getLocation(configuration.getString("waiting-lobby"));
                if (lobbySpawn != null) {
                    Location boundaryHigh = Utils.getLocation(configuration.getString("boundary.lobby.high"));
                    Location boundaryLow = Utils.getLocation(configuration.getString("boundary.lobby.low"));
                    cuboidLobby = new Cuboid(boundaryHigh, boundaryLow);
                }
            }
            Location boundaryHigh = Utils.getLocation(configuration.getString("boundary.arena.high"));
            Location boundaryLow = Utils.getLocation(configuration.getString("boundary.arena.low"));
            cuboidArena = new Cuboid(boundaryHigh, boundaryLow);
            spectator = Utils.getLocation(configuration.getString("spectator"));

            teams = new ArrayList<>();
            ConfigurationSection islands = configuration.getConfigurationSection("islands");
            islands.getKeys(false).forEach(id -> {
                Location spawn = Utils.getLocation(islands.getString(id + ".spawn"));
                Location balloon = Utils.getLocation(islands.getString(id + ".balloon"));
                teams.add(new GameTeam(id, teamSize, spawn, balloon));
            });

            chests = new HashMap<>();
            ConfigurationSection chests = configuration.getConfigurationSection("chests");
            chests.getKeys(false).forEach(id -> {
                Location location = Utils.getLocation(chests.getString(id + ".location"));
                String type = chests.getString(id +".type");
                this.chests.put(location, type);
            });
        }
        int eventTimer = 0;
        for (String events : gameOptions.getStringList("events-priority-and-time")) {
            if (events != null) {
                String[] split = events.split(";");
                String eventName = split[0].toLowerCase();
                eventTimer += Integer.parseInt(split[1]);
                switch (eventName) {
                    case "finish": GameFinishEvent gameEndEvent = new GameFinishEvent(this, true).clone();
                        gameEndEvent.setTimer(eventTimer);
                        gameEvents.add(gameEndEvent);
                        break;
                    case "refill": ChestRefillEvent chestRefillEvent = new ChestRefillEvent(this, true).clone();
                        chestRefillEvent.setTimer(eventTimer);
                        gameEvents.add(chestRefillEvent);
                        break;
                    case "ender_dragon": EnderDragonEvent enderDragonEvent = new EnderDragonEvent(this, true).clone();
                        enderDragonEvent.setTimer(eventTimer);
                        gameEvents.add(enderDragonEvent);
                        break;
                }
            }
        }
        gameStates = GameStates.WAITING;
    }
}
