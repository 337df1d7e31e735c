/*
 * Routes an admin command for setting up chests to the shared ChestCreator: args[1] picks the
 * action, and the remaining arguments give names, limits or a chest type. The "items" action works
 * on the chest block the player is looking at, which must belong to a double chest; it either
 * saves that chest's contents under a chest type or loads stored contents into it. Each chest type
 * typed by the player is checked against the ChestType enum and then passed on in lowercase. Bad
 * input is answered with messages from the messages config.
 */
package com.twitter.g25kubi.skywars.command.admin;

import com.twitter.g25kubi.skywars.SkyWars;
import com.twitter.g25kubi.skywars.command.BaseCommand;
import com.twitter.g25kubi.skywars.creator.ChestCreator;
import com.twitter.g25kubi.skywars.creator.ConfigCreator;
import com.twitter.g25kubi.skywars.entity.GamePlayer;
import com.twitter.g25kubi.skywars.enums.ChestType;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.block.DoubleChest;
import org.bukkit.inventory.DoubleChestInventory;
import org.bukkit.inventory.Inventory;

public class ChestCmd implements BaseCommand {
	@Override
	public String permission() {
		return "skywars.cmd.chests";
	}

	@Override
	@SuppressWarnings("deprecation")
	public void perform(GamePlayer gamePlayer, String[] args) {
		final ConfigCreator messages = SkyWars.getMessages();

		// A single argument is just the command name, so the chest setup help is shown.
		if (args.length == 1) {
			gamePlayer.sendMessage(
					messages.getStringColor("help-commands.chests-setup"));
			return;
		}

		final ChestCreator creator = ChestCreator.getCreator();

		switch (args[1]) {
			case "create":
				if (args.length < 3) {
					gamePlayer.sendMessage(
							messages.getStringColor("error.invalid-argument"));
					return;
				}

				creator.create(gamePlayer, args[2]);
				break;
			case "min":
				if (args.length < 3) {
					gamePlayer.sendMessage(
							messages.getStringColor("error.invalid-argument"));
					return;
				}

				try {
					// Non-numeric input such as "ten" is answered with the number-format message;
					// the range is not checked here, so setMin and setMax receive any int.
					final int min = Integer.parseInt(args[2]);

					creator.setMin(gamePlayer, min);
				} catch (NumberFormatException e) {
					gamePlayer.sendMessage(
							messages.getStringColor("error.number-format"));
				}
				break;
			case "max":
				if (args.length < 3) {
					gamePlayer.sendMessage(
							messages.getStringColor("error.invalid-argument"));
					return;
				}

				try {
					final int max = Integer.parseInt(args[2]);

					creator.setMax(gamePlayer, max);
				} catch (NumberFormatException e) {
					gamePlayer.sendMessage(
							messages.getStringColor("error.number-format"));
				}
				break;
			case "items":
				if (args.length < 3) {
					gamePlayer.sendMessage(
							messages.getStringColor("error.invalid-argument"));
					return;
				}

				// Looks along the player's line of sight for up to 5 blocks; with a null
				// transparent set, Bukkit treats only air as see-through. This deprecated overload
				// is the reason for the suppression on the method.
				final Block block = gamePlayer.getPlayer().getTargetBlock(null, 5);

				if (block.getType() == null
						|| !block.getType().equals(Material.CHEST)) {
					gamePlayer.sendMessage(
							messages.getStringColor("error.invalid-argument"));
					return;
				}

				// The cast relies on the CHEST type check above.
				final Chest chest = (Chest) block.getState();
				final Inventory inventory = chest.getInventory();

				// Only double chests can be saved or loaded
				if (!(inventory instanceof DoubleChestInventory)) {
					gamePlayer.sendMessage(
							messages.getStringColor("error.invalid-argument"));
					return;
				}

				// The argument layouts differ: "items save <type>" reads the type from args[3],
				// while "items load <name> <type>" reads the name from args[3] and the type from
				// args[4].
				switch (args[2]) {
					case "save":
						if (args.length < 4) {
							gamePlayer.sendMessage(
									messages.getStringColor("error.invalid-argument"));
							return;
						}

						try {
							final DoubleChest doubleChest =
									(DoubleChest) inventory.getHolder();

							// valueOf throws IllegalArgumentException for an unknown type, which
							// the catch turns into the invalid-argument reply. Uppercasing first
							// accepts input in any case, and name().toLowerCase() means the
							// creator always gets the lowercase form of the enum name.
							final ChestType chestType = ChestType.valueOf(args[3]
									.toUpperCase());

							creator.saveInventory(gamePlayer, doubleChest,
									chestType.name().toLowerCase());
						} catch (ArrayIndexOutOfBoundsException
								| NullPointerException | IllegalArgumentException e) {
							gamePlayer.sendMessage(
									messages.getStringColor("error.invalid-argument"));
						}
						break;
					case "load":
						if (args.length < 5) {
							gamePlayer.sendMessage(
									messages.getStringColor("error.invalid-argument"));
							return;
						}

						try {
							final DoubleChest doubleChest =
									(DoubleChest) inventory.getHolder();

							final ChestType chestType = ChestType.valueOf(args[4]
									.toUpperCase());

							// The name in args[3] is passed through as typed, without any check
							// here.
							creator.loadInventory(gamePlayer, doubleChest,
									args[3], chestType.name().toLowerCase());
						} catch (ArrayIndexOutOfBoundsException
								| NullPointerException | IllegalArgumentException e) {
							gamePlayer.sendMessage(
									messages.getStringColor("error.invalid-argument"));
						}
						break;
					default:
						gamePlayer.sendMessage(
								messages.getStringColor("error.invalid-argument"));
				}
				break;
			case "save":
				creator.save(gamePlayer);
				break;
		}
	}
}
