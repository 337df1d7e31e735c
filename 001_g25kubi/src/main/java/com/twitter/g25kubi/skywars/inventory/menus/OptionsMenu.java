/*
 * Builds a configurable menu from a configuration section and reacts to clicks on it. The
 * constructor reads the title, identifier and "rows" value once. createInventoryItem walks each
 * entry under "buttons", fills its lore through placeholders and places it at its "position".
 * handleMenu walks the same entries, picks those whose position equals the clicked slot and runs
 * each of their "actions" strings in order. Vote actions write into the player's game votes, which
 * placeholders reads back as counts on the next fill.
 */
package com.twitter.g25kubi.skywars.inventory.menus;

import com.twitter.g25kubi.skywars.SkyWars;
import com.twitter.g25kubi.skywars.controllers.MenuController;
import com.twitter.g25kubi.skywars.controllers.PlayerController;
import com.twitter.g25kubi.skywars.creator.ConfigCreator;
import com.twitter.g25kubi.skywars.entity.GamePlayer;
import com.twitter.g25kubi.skywars.enums.ChestType;
import com.twitter.g25kubi.skywars.enums.HealthType;
import com.twitter.g25kubi.skywars.enums.TimeType;
import com.twitter.g25kubi.skywars.enums.WeatherType;
import com.twitter.g25kubi.skywars.game.GameVotes;
import com.twitter.g25kubi.skywars.inventory.InventoryMenu;
import com.twitter.g25kubi.skywars.utilities.item.ItemStackBuilder;

import java.util.List;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.event.inventory.InventoryClickEvent;

public class OptionsMenu extends InventoryMenu {
	/**
	 * Kept so the "buttons" section is read again on every fill and every click.
	 */
	private FileConfiguration configuration;

	private String menuName;
	private String identifier;
	private int slots;

	public OptionsMenu(FileConfiguration configuration) {
		this.configuration = configuration;

		// Ampersand colour codes in the configured name are turned into Minecraft colour codes
		// before use as the title.
		this.menuName = ChatColor.translateAlternateColorCodes('&', configuration.getString("name"));
		this.identifier = configuration.getString("identifier");
		// The "rows" value is stored unchanged and returned by getSlots.
		this.slots = configuration.getInt("rows");
	}

	@Override
	public String getMenuName() {
		return menuName;
	}

	@Override
	public String getIdentifier() {
		return identifier;
	}

	@Override
	public int getSlots() {
		return slots;
	}

	@Override
	public String placeholders(String text, GamePlayer gamePlayer) {
		// Vote counts are filled in only while the player is in a game; otherwise tokens such as
		// <chest_basic> stay in the text as written.
		if (gamePlayer.isPlaying()) {
			GameVotes gameVotes = gamePlayer.getGame().getGameVotes();
			text = text.replaceAll("<chest_basic>", "" + gameVotes.getCountChest(ChestType.BASIC))
					.replaceAll("<chest_normal>", "" + gameVotes.getCountChest(ChestType.NORMAL))
					.replaceAll("<chest_insane>", "" + gameVotes.getCountChest(ChestType.INSANE))
					.replaceAll("<health_normal>", "" + gameVotes.getCountHealth(HealthType.NORMAL))
					.replaceAll("<health_double>", "" + gameVotes.getCountHealth(HealthType.DOUBLE))
					.replaceAll("<health_triple>", "" + gameVotes.getCountHealth(HealthType.TRIPLE))
					.replaceAll("<time_day>", "" + gameVotes.getCountTime(TimeType.DAY))
					.replaceAll("<time_sunset>", "" + gameVotes.getCountTime(TimeType.SUNSET))
					.replaceAll("<time_night>", "" + gameVotes.getCountTime(TimeType.NIGHT))
					.replaceAll("<weather_sunny>", "" + gameVotes.getCountWeather(WeatherType.SUNNY))
					.replaceAll("<weather_rain>", "" + gameVotes.getCountWeather(WeatherType.RAIN))
					.replaceAll("<weather_thunder>", "" + gameVotes.getCountWeather(WeatherType.THUNDER));
		}
		// PlaceholderAPI expansion runs after the built-in tokens, whether or not the player is in
		// a game, but only when the plugin config enables it.
		if (SkyWars.getSkyConfig().isPlaceholderAPI())
			text = PlaceholderAPI.setPlaceholders(gamePlayer.getPlayer(), text);
		return text;
	}

	@Override
	public void createInventoryItem(GamePlayer gamePlayer) {
		ConfigurationSection section = configuration.getConfigurationSection("buttons");
		// getKeys(false) returns only direct children, so each child key is one button definition.
		section.getKeys(false).forEach(path -> {
			ConfigurationSection button = section.getConfigurationSection(path);

			ItemStackBuilder itemStack = new ItemStackBuilder(button);
			List<String> lore = button.getStringList("lore");
			// Each lore line goes through placeholders, so vote counts shown are those at the
			// moment the menu is filled.
			lore.replaceAll(line -> placeholders(line, gamePlayer));

			itemStack.setLore(lore);
			// If two buttons share a position, the one visited later overwrites the earlier item
			// in that slot.
			inventory.setItem(button.getInt("position"), itemStack.build());
		});
	}

	@Override
	public void handleMenu(InventoryClickEvent event) {
		// The clicker is resolved to its GamePlayer by UUID.
		GamePlayer gamePlayer = PlayerController.getController().get(event.getWhoClicked().getUniqueId());

		ConfigurationSection section = configuration.getConfigurationSection("buttons");
		section.getKeys(false).forEach(path -> {
			ConfigurationSection button = section.getConfigurationSection(path);

			// This return skips only the current button, so every button configured at the clicked
			// slot runs its actions, not just the first.
			if (event.getSlot() != button.getInt("position"))
				return;

			button.getStringList("actions").forEach(action -> {
				// Actions use the form type;argument. For example, "message;&aHi" splits into
				// ["message", "&aHi"]. Only the first two parts are read, so text after a second
				// semicolon is ignored.
				String[] actions = action.split(";");
				ConfigCreator messages = SkyWars.getMessages();

				// The "static" type does nothing, which lets a button be purely decorative.
				switch (actions[0]) {
					case "play_sound":
						gamePlayer.sendSound(actions[1]);
						break;
					case "message":
						gamePlayer.sendMessage(ChatColor.translateAlternateColorCodes('&', actions[1]));
						break;
					case "cmd_console":
						Bukkit.dispatchCommand(Bukkit.getConsoleSender(), actions[1]);
						break;
					case "cmd_player":
						gamePlayer.getPlayer().performCommand(actions[1]);
						break;
					case "inventory":
						event.getWhoClicked().closeInventory();
						// The current inventory is closed before the named menu is opened for the
						// same player.
						MenuController.getController().getByName(actions[1]).open(gamePlayer);
						break;
					case "static":
						break;
					case "vote_chest":
						try {
							// The argument is upper-cased to match the enum. For example,
							// "vote_chest;insane" gives INSANE. An unknown name throws
							// IllegalArgumentException, which is caught below and reported as an
							// invalid argument.
							ChestType chestType = ChestType.valueOf(actions[1].toUpperCase());

							if (!gamePlayer.isPlaying()) {
								gamePlayer.sendMessage(messages.getStringColor("error.not-in-playing"));
								// This return ends only this action; later actions of the same
								// button still run.
								return;
							}

							// The permission node uses the lower-case enum name, for example
							// skywars.vote.chest.insane.
							if (!gamePlayer.getPlayer().hasPermission("skywars.vote.chest." + chestType.name().toLowerCase())) {
								gamePlayer.sendMessage(messages.getStringColor("error.insufficient-permissions"));
								return;
							}

							// The vote is recorded for this player in the current game, and the
							// menu closes right away.
							gamePlayer.getGame().getGameVotes().putChest(gamePlayer, chestType);
							event.getWhoClicked().closeInventory();
						} catch (IllegalArgumentException e) {
							gamePlayer.sendMessage(messages.getStringColor("error.invalid-argument"));
						}
						break;
					case "vote_time":
						try {
							// Same flow as the chest vote: parse the argument, require a game,
							// check skywars.vote.time.<name>, then record the vote and close.
							TimeType timeType = TimeType.valueOf(actions[1].toUpperCase());

							if (!gamePlayer.isPlaying()) {
								gamePlayer.sendMessage(messages.getStringColor("error.not-in-playing"));
								return;
							}

							if (!gamePlayer.getPlayer().hasPermission("skywars.vote.time." + timeType.name().toLowerCase())) {
								gamePlayer.sendMessage(messages.getStringColor("error.insufficient-permissions"));
								return;
							}

							gamePlayer.getGame().getGameVotes().putTime(gamePlayer, timeType);
							event.getWhoClicked().closeInventory();
						} catch (IllegalArgumentException e) {
							gamePlayer.sendMessage(messages.getStringColor("error.invalid-argument"));
						}
						break;
					case "vote_weather":
						try {
							// Same flow, with the permission skywars.vote.weather.<name>.
							WeatherType weatherType = WeatherType.valueOf(actions[1].toUpperCase());

							if (!gamePlayer.isPlaying()) {
								gamePlayer.sendMessage(messages.getStringColor("error.not-in-playing"));
								return;
							}

							if (!gamePlayer.getPlayer().hasPermission("skywars.vote.weather." + weatherType.name().toLowerCase())) {
								gamePlayer.sendMessage(messages.getStringColor("error.insufficient-permissions"));
								return;
							}

							gamePlayer.getGame().getGameVotes().putWeather(gamePlayer, weatherType);
							event.getWhoClicked().closeInventory();
						} catch (IllegalArgumentException e) {
							gamePlayer.sendMessage(messages.getStringColor("error.invalid-argument"));
						}
						break;
					case "vote_health":
						try {
							// Same flow, with the permission skywars.vote.health.<name>.
							HealthType healthType = HealthType.valueOf(actions[1].toUpperCase());

							if (!gamePlayer.isPlaying()) {
								gamePlayer.sendMessage(messages.getStringColor("error.not-in-playing"));
								return;
							}

							if (!gamePlayer.getPlayer().hasPermission("skywars.vote.health." + healthType.name().toLowerCase())) {
								gamePlayer.sendMessage(messages.getStringColor("error.insufficient-permissions"));
								return;
							}

							gamePlayer.getGame().getGameVotes().putHealth(gamePlayer, healthType);
							event.getWhoClicked().closeInventory();
						} catch (IllegalArgumentException e) {
							gamePlayer.sendMessage(messages.getStringColor("error.invalid-argument"));
						}
						break;
					case "close":
						// The close is scheduled as a sync task, so it runs on a later server tick
						// after click handling finishes, not inside the event.
						Bukkit.getScheduler().scheduleSyncDelayedTask(SkyWars.getSkywars(), () -> event.getWhoClicked().closeInventory());
						break;
					default:
						// An unrecognised action type closes the menu on a later tick and sends
						// the invalid-argument message.
						Bukkit.getScheduler().scheduleSyncDelayedTask(SkyWars.getSkywars(), () -> event.getWhoClicked().closeInventory());
						gamePlayer.sendMessage(SkyWars.getMessages().getStringColor("error.invalid-argument"));
						break;
				}
			});
		});
	}
}
