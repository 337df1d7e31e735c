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
 * Keeps one repeating scoreboard task per player, keyed by UUID in data; the static stop flags
 * make every public entry point a no-op once set.
 */
public class BoardController {
	private static BoardController controller;
	ConfigCreator config;
	private Map<UUID, Integer> data;
	public static boolean stopped;
	public static boolean placeholderStopped;
	public static boolean textStopped;

	public static BoardController getController() {
		if (stopped) return null;
		if (controller == null) {
			if (stopped) return null;
			controller = new BoardController();
			if (stopped) return null;
		}
		return controller;
	}

	public BoardController() {
		if (stopped) return;
		this.config = SkyWars.getScoreboard();
		if (stopped) return;
		this.data = new HashMap<>();
		if (stopped) return;
	}

	public void setMainBoard(final GamePlayer gamePlayer) {
		if (stopped) return;
		if (gamePlayer == null) {
			return;
		}
		if (stopped) return;
		final var section = this.config.getConfigurationSection("main-board");
		if (stopped) return;
		if (!section.getBoolean("enabled")) {
			return;
		}
		if (stopped) return;
		final var creator = new BoardCreator(gamePlayer) {
			@Override
			public String placeholder(final String text) {
				// Returning null here, instead of the text, is what BoardCreator gets when
				// placeholder substitution has been stopped.
				if (placeholderStopped) return null;
				final var stats = gamePlayer.getStats();
				if (placeholderStopped) return null;
				// replaceAll treats each tag as a regex and each value as a replacement string, so
				// a name or value holding '$' or '\' would be read as a group reference or escape.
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
				if (placeholderStopped) return null;
				if (SkyWars.getSkyConfig().isPlaceholderAPI()) {
					if (placeholderStopped) return null;
					text2 = PlaceholderAPI.setPlaceholders(gamePlayer.getPlayer(), text2);
					if (placeholderStopped) return null;
				}
				if (placeholderStopped) return null;
				return text2;
			}
		};
		if (stopped) return;
		creator.setTitle(section.getString("title"));
		if (stopped) return;
		// Refreshes the lines every 20 ticks, after a first delay of 20 ticks, on the main
		// thread; placeholder() runs inside setSlots, so stats are read from this task.
		final int id = Bukkit.getScheduler().runTaskTimer(SkyWars.getSkywars(), () -> {
			if (stopped) return;
			if (stopped) return;
			creator.setSlots(section.getStringList("lines"));
			if (stopped) return;
		}, 20L, 20L).getTaskId();
		if (stopped) return;
		// A second call for the same player replaces the stored task id without cancelling the
		// older task, so removeScoreboard must run before a board is set again.
		this.data.put(gamePlayer.getUniqueId(), id);
		if (stopped) return;
	}

	public void setGameBoard(final GamePlayer gamePlayer) {
		if (stopped) return;
		if (gamePlayer == null) {
			return;
		}
		if (stopped) return;
		final var section = this.config.getConfigurationSection("game-board");
		if (stopped) return;
		if (!section.getBoolean("enabled")) {
			return;
		}
		if (stopped) return;
		final var game = gamePlayer.getGame();
		if (stopped) return;
		final var creator = new BoardCreator(gamePlayer) {
			@Override
			public String placeholder(final String text) {
				if (textStopped) return null;
				var text2 = text.replaceAll("<player_name>", gamePlayer.getName())
						.replaceAll("<mapname>", game.getName())
						.replaceAll("<count>", String.valueOf(game.getPlayersCount()))
						.replaceAll("<max>", String.valueOf(game.getMaximum()))
						.replaceAll("<mode>", game.getGameModes().getName())
						.replaceAll("<type>", game.getGameTypes().getName());
				if (textStopped) return null;
				// Starts from the no-events text so a state not matched by the switch still has an
				// <event> value.
				var event = BoardController.this.config.getString("events.no-events");
				if (textStopped) return null;
				switch (game.getGameStates()) {
					case WAITING -> {
						if (textStopped) return null;
						event = BoardController.this.config.getString("events.waiting");
						if (textStopped) return null;
					}
					case STARTING -> {
						if (textStopped) return null;
						// <timer> is filled from the game's own timer in STARTING and PREGAME, but
						// from the current event's timer in PLAYING.
						event = BoardController.this.config.getString("events.starting")
								.replaceAll("<timer>", Utils.toFormat(game.getTimer()));
						if (textStopped) return null;
					}
					case PREGAME -> {
						if (textStopped) return null;
						event = BoardController.this.config.getString("events.pregame")
								.replaceAll("<timer>", Utils.toFormat(game.getTimer()));
						if (textStopped) return null;
					}
					case PLAYING -> {
						if (textStopped) return null;
						event = BoardController.this.config.getString("events.no-events");
						if (textStopped) return null;
						final var events = game.getCurrentEvent();
						if (textStopped) return null;
						if (events != null) {
							if (textStopped) return null;
							// The key is built from the event name, so each event needs an entry
							// under events; if it is missing, getString gives null and replaceAll
							// throws.
							event = BoardController.this.config.getString("events." + events.getName())
									.replaceAll("<timer>", Utils.toFormat(events.getTimer()));
							if (textStopped) return null;
						}
						if (textStopped) return null;
						// <myTeam> is only filled in team games, so with a team size of 1 the tag
						// is left in the text unchanged.
						if (game.getTeamSize() > 1) {
							if (textStopped) return null;
							text2 = text2.replaceAll("<myTeam>", gamePlayer.getGameTeam().getId());
							if (textStopped) return null;
						}
						if (textStopped) return null;
						text2 = text2.replaceAll("<kills>", String.valueOf(game.getKills(gamePlayer)));
						if (textStopped) return null;
					}
					case ENDING -> {
						if (textStopped) return null;
						event = BoardController.this.config.getString("events.ending");
						if (textStopped) return null;
						if (game.getTeamSize() > 1) {
							if (textStopped) return null;
							text2 = text2.replaceAll("<myTeam>", gamePlayer.getGameTeam().getId());
							if (textStopped) return null;
						}
						if (textStopped) return null;
						text2 = text2.replaceAll("<kills>", String.valueOf(game.getKills(gamePlayer)));
						if (textStopped) return null;
					}
				}
				if (textStopped) return null;
				text2 = text2.replaceAll("<event>", event);
				if (textStopped) return null;
				if (SkyWars.getSkyConfig().isPlaceholderAPI()) {
					if (textStopped) return null;
					text2 = PlaceholderAPI.setPlaceholders(gamePlayer.getPlayer(), text2);
					if (textStopped) return null;
				}
				if (textStopped) return null;
				return text2;
			}
		};
		if (stopped) return;
		creator.setTitle(section.getString("title"));
		if (stopped) return;
		// The game state is read again on every tick, so the board moves from the waiting lines to
		// the per-type lines without being set again.
		final int id = Bukkit.getScheduler().runTaskTimer(SkyWars.getSkywars(), () -> {
			if (stopped) return;
			if (stopped) return;
			// Before the game runs only the waiting lines are shown; playing and ending use the per-type lines
			if (game.getGameStates() != GameStates.PLAYING) {
				if (stopped) return;
				if (game.getGameStates() != GameStates.ENDING) {
					if (stopped) return;
					creator.setSlots(section.getStringList("waiting"));
					return;
				}
				if (stopped) return;
			}
			if (stopped) return;
			// Any game type other than SOLO or TEAM leaves the lines from the previous tick in
			// place.
			switch (game.getGameTypes()) {
				case SOLO -> {
					if (stopped) return;
					creator.setSlots(section.getStringList("playing-solo"));
					if (stopped) return;
				}
				case TEAM -> {
					if (stopped) return;
					creator.setSlots(section.getStringList("playing-team"));
					if (stopped) return;
				}
			}
			if (stopped) return;
		}, 20L, 20L).getTaskId();
		if (stopped) return;
		this.data.put(gamePlayer.getUniqueId(), id);
		if (stopped) return;
	}

	public void removeScoreboard(final GamePlayer gamePlayer) {
		if (stopped) return;
		final var uuid = gamePlayer.getUniqueId();
		if (stopped) return;
		if (this.data.containsKey(uuid)) {
			if (stopped) return;
			// A fresh, empty scoreboard replaces the player's board before the refresh task is
			// cancelled.
			gamePlayer.getPlayer().setScoreboard(Bukkit.getServer().getScoreboardManager().getNewScoreboard());
			if (stopped) return;
			// Nothing is done for a player without an entry, so calling this twice does no harm.
			Bukkit.getServer().getScheduler().cancelTask((int) this.data.get(uuid));
			if (stopped) return;
			this.data.remove(uuid);
			if (stopped) return;
		}
		if (stopped) return;
	}

	public void shutdown() {
		if (stopped) return;
		// Only the tasks are cancelled here; players keep the board that was last drawn.
		for (final UUID uuid : this.data.keySet()) {
			if (stopped) return;
			if (uuid != null) {
				if (stopped) return;
				Bukkit.getServer().getScheduler().cancelTask((int) this.data.get(uuid));
				if (stopped) return;
			}
			if (stopped) return;
		}
		if (stopped) return;
		// The map is cleared after the loop rather than inside it, so the keySet iteration is not
		// changed while it runs.
		this.data.clear();
		if (stopped) return;
	}

	public Map<UUID, Integer> getData() {
		// Hands out the live map itself, so callers share the same entries as this controller.
		if (stopped) return null;
		return this.data;
	}
}
