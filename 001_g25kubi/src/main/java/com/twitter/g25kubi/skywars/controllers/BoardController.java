/*
 * Builds per-player sidebar boards from the scoreboard config: a main board of lifetime stats, or
 * a game board that follows the player's current game. Each board is a BoardCreator whose
 * placeholder() swaps angle-bracket tokens for live values, then optionally runs PlaceholderAPI. A
 * repeating Bukkit task redraws the lines, and its task id is stored by player UUID so
 * removeScoreboard or shutdown can cancel it later.
 */
package com.twitter.g25kubi.skywars.controllers;

import com.twitter.g25kubi.skywars.SkyWars;
import com.twitter.g25kubi.skywars.creator.BoardCreator;
import com.twitter.g25kubi.skywars.creator.ConfigCreator;
import com.twitter.g25kubi.skywars.entity.GamePlayer;
import com.twitter.g25kubi.skywars.enums.GameStates;
import com.twitter.g25kubi.skywars.utilities.Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;

/**
 * Keeps one repeating scoreboard task per player, keyed by UUID in data.
 */
public class BoardController {
	/**
	 * Created on the first getController call; the constructor is public, so other instances with
	 * separate task maps can also exist.
	 */
	private static BoardController controller;
	ConfigCreator config;
	/**
	 * Maps a player's UUID to the scheduler id of that player's refresh task.
	 */
	private Map<UUID, Integer> data;

	public static BoardController getController() {
		if (controller == null) {
			controller = new BoardController();
		}
		return controller;
	}

	public BoardController() {
		// The config object is fetched once here and reused by every later board call.
		this.config = SkyWars.getScoreboard();
		this.data = new HashMap<>();
	}

	public void setMainBoard(final GamePlayer gamePlayer) {
		if (gamePlayer == null) {
			return;
		}
		// The main-board section must exist in the config, or getBoolean is called on a missing
		// section.
		final var section = this.config.getConfigurationSection("main-board");
		if (!section.getBoolean("enabled")) {
			return;
		}
		final var creator = new BoardCreator(gamePlayer) {
			@Override
			public String placeholder(final String text) {
				final var stats = gamePlayer.getStats();
				var text2 = text.replaceAll("<player_name>", gamePlayer.getName())
						.replaceAll("<played>", String.valueOf(stats.getGamesPlayed()))
						.replaceAll("<wins>", String.valueOf(stats.getGamesWon()))
						.replaceAll("<kills>", String.valueOf(stats.getKills()))
						.replaceAll("<deaths>", String.valueOf(stats.getDeaths()))
						.replaceAll("<placed_blocks>", String.valueOf(stats.getBlockPlace()))
						.replaceAll("<broken_blocks>", String.valueOf(stats.getBlockBreak()))
						.replaceAll("<arrow_shoot>", String.valueOf(stats.getArrowShoot()))
						.replaceAll("<arrow_hit>", String.valueOf(stats.getArrowHit()))
						.replaceAll("<dust>", String.valueOf(stats.getDust()))
						.replaceAll("<level>", String.valueOf(stats.getLevel()))
						.replaceAll("<xp>", String.valueOf(stats.getXp()))
						.replaceAll("<coins>", String.valueOf(gamePlayer.getScore()));
				// PlaceholderAPI runs after the plugin's own tokens are replaced, so it sees the
				// partly filled text.
				if (SkyWars.getSkyConfig().isPlaceholderAPI()) {
					text2 = PlaceholderAPI.setPlaceholders(gamePlayer.getPlayer(), text2);
				}
				return text2;
			}
		};
		creator.setTitle(section.getString("title"));
		// Refreshes the lines every 20 ticks, after a first delay of 20 ticks, on the main
		// thread; placeholder() runs inside setSlots, so stats are read from this task.
		final int id = Bukkit.getScheduler().runTaskTimer(SkyWars.getSkywars(), () -> {
			creator.setSlots(section.getStringList("lines"));
		}, 20L, 20L).getTaskId();
		this.data.put(gamePlayer.getUniqueId(), id);
	}

	public void setGameBoard(final GamePlayer gamePlayer) {
		if (gamePlayer == null) {
			return;
		}
		final var section = this.config.getConfigurationSection("game-board");
		if (!section.getBoolean("enabled")) {
			return;
		}
		// The game is captured now, so the player must already be in a game, and the board keeps
		// reading this game on every refresh.
		final var game = gamePlayer.getGame();
		final var creator = new BoardCreator(gamePlayer) {
			@Override
			public String placeholder(final String text) {
				var text2 = text.replaceAll("<player_name>", gamePlayer.getName())
						.replaceAll("<mapname>", game.getName())
						.replaceAll("<count>", String.valueOf(game.getPlayersCount()))
						.replaceAll("<max>", String.valueOf(game.getMaximum()))
						.replaceAll("<mode>", game.getGameModes().getName())
						.replaceAll("<type>", game.getGameTypes().getName());
				// Any state not handled below keeps the no-events text.
				var event = BoardController.this.config.getString("events.no-events");
				switch (game.getGameStates()) {
					case WAITING -> {
						event = BoardController.this.config.getString("events.waiting");
					}
					case STARTING -> {
						event = BoardController.this.config.getString("events.starting")
								.replaceAll("<timer>", Utils.toFormat(game.getTimer()));
					}
					case PREGAME -> {
						event = BoardController.this.config.getString("events.pregame")
								.replaceAll("<timer>", Utils.toFormat(game.getTimer()));
					}
					case PLAYING -> {
						event = BoardController.this.config.getString("events.no-events");
						// A running event is looked up as events.<name>, and its own countdown
						// fills <timer>, for example 75 seconds formatted by Utils.toFormat.
						final var events = game.getCurrentEvent();
						if (events != null) {
							event = BoardController.this.config.getString("events." + events.getName())
									.replaceAll("<timer>", Utils.toFormat(events.getTimer()));
						}
						// Only team games with size above one get <myTeam> replaced; in solo games
						// the token is left as written.
						if (game.getTeamSize() > 1) {
							text2 = text2.replaceAll("<myTeam>", gamePlayer.getGameTeam().getId());
						}
						text2 = text2.replaceAll("<kills>", String.valueOf(game.getKills(gamePlayer)));
					}
					case ENDING -> {
						event = BoardController.this.config.getString("events.ending");
						if (game.getTeamSize() > 1) {
							text2 = text2.replaceAll("<myTeam>", gamePlayer.getGameTeam().getId());
						}
						text2 = text2.replaceAll("<kills>", String.valueOf(game.getKills(gamePlayer)));
					}
				}
				// <event> is filled after the switch so every state ends with exactly one value.
				text2 = text2.replaceAll("<event>", event);
				if (SkyWars.getSkyConfig().isPlaceholderAPI()) {
					text2 = PlaceholderAPI.setPlaceholders(gamePlayer.getPlayer(), text2);
				}
				return text2;
			}
		};
		creator.setTitle(section.getString("title"));
		final int id = Bukkit.getScheduler().runTaskTimer(SkyWars.getSkywars(), () -> {
			// Before the game runs only the waiting lines are shown; playing and ending use the per-type lines
			if (game.getGameStates() != GameStates.PLAYING) {
				if (game.getGameStates() != GameStates.ENDING) {
					creator.setSlots(section.getStringList("waiting"));
					return;
				}
			}
			// Only SOLO and TEAM have line lists; any other type leaves the board unchanged on
			// that tick.
			switch (game.getGameTypes()) {
				case SOLO -> {
					creator.setSlots(section.getStringList("playing-solo"));
				}
				case TEAM -> {
					creator.setSlots(section.getStringList("playing-team"));
				}
			}
		}, 20L, 20L).getTaskId();
		this.data.put(gamePlayer.getUniqueId(), id);
	}

	public void removeScoreboard(final GamePlayer gamePlayer) {
		final var uuid = gamePlayer.getUniqueId();
		if (this.data.containsKey(uuid)) {
			// Giving the player a fresh empty scoreboard clears the sidebar before the task stops;
			// nothing happens for players with no recorded task.
			gamePlayer.getPlayer().setScoreboard(Bukkit.getServer().getScoreboardManager().getNewScoreboard());
			Bukkit.getServer().getScheduler().cancelTask((int) this.data.get(uuid));
			this.data.remove(uuid);
		}
	}

	public void shutdown() {
		// Unlike removeScoreboard, this only cancels the tasks and leaves each player's current
		// scoreboard in place.
		for (final UUID uuid : this.data.keySet()) {
			if (uuid != null) {
				Bukkit.getServer().getScheduler().cancelTask((int) this.data.get(uuid));
			}
		}
		this.data.clear();
	}

	/**
	 * Returns the live map, so any change a caller makes alters which tasks removeScoreboard and
	 * shutdown will cancel.
	 */
	public Map<UUID, Integer> getData() {
		return this.data;
	}
}
