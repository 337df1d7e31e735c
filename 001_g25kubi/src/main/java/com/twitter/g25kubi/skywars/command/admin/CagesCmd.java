/*
 * Routes an admin command for setting up cages: args[0] is the command name, args[1] picks the
 * action, and the remaining arguments go to the shared CagesCreator returned by getCreator(). Each
 * branch checks the argument count before indexing and answers a missing or bad value with a
 * message from the messages config instead of throwing.
 */
package com.twitter.g25kubi.skywars.command.admin;

import com.twitter.g25kubi.skywars.SkyWars;
import com.twitter.g25kubi.skywars.command.BaseCommand;
import com.twitter.g25kubi.skywars.creator.CagesCreator;
import com.twitter.g25kubi.skywars.creator.ConfigCreator;
import com.twitter.g25kubi.skywars.entity.GamePlayer;

public class CagesCmd implements BaseCommand {
	@Override
	public String permission() {
		return "skywars.cmd.cages";
	}

	@Override
	public void perform(GamePlayer gamePlayer, String[] args) {
		final ConfigCreator messages = SkyWars.getMessages();

		// A single argument means only the command name was typed, so the setup help is shown
		// instead of running an action.
		if (args.length == 1) {
			gamePlayer.sendMessage(
					messages.getStringColor("help-commands.cages-setup"));
			return;
		}

		final CagesCreator creator = CagesCreator.getCreator();

		// Actions are matched case-sensitively, and any unknown action gets the
		// non-existing-command reply.
		switch (args[1]) {
			case "create":
				if (args.length < 3) {
					gamePlayer.sendMessage(
							messages.getStringColor("error.invalid-argument"));
				} else {
					creator.create(gamePlayer, args[2]);
				}

				break;
			case "cost":
				if (args.length < 3) {
					gamePlayer.sendMessage(
							messages.getStringColor("error.invalid-argument"));
					return;
				}

				try {
					// A value such as "abc" makes parseInt throw, which is answered with the
					// number-format message; the range of the number is not checked here.
					final int cost = Integer.parseInt(args[2]);

					creator.setCost(gamePlayer, cost);
				} catch (final NumberFormatException e) {
					gamePlayer.sendMessage(
							messages.getStringColor("error.number-format"));
				}
				break;
			case "permission":
				if (args.length < 3) {
					gamePlayer.sendMessage(
							messages.getStringColor("error.invalid-argument"));
					return;
				}

				creator.setPermission(gamePlayer, args[2]);
				break;
			case "structure":
				if (args.length < 3) {
					gamePlayer.sendMessage(
							messages.getStringColor("error.invalid-argument"));
					return;
				}

				// Within structure, "load" needs a fourth argument naming the structure, while
				// "save" takes none.
				switch (args[2]) {
					case "load":
						if (args.length < 4) {
							gamePlayer.sendMessage(
									messages.getStringColor("error.invalid-argument"));
							return;
						}

						creator.loadStructure(gamePlayer, args[3]);
						break;
					case "save":
						creator.saveStructure(gamePlayer);
						break;
					default:
						gamePlayer.sendMessage(
								messages.getStringColor("error.invalid-argument"));
				}
				break;
			case "save":
				creator.save(gamePlayer);
				break;
			default:
				gamePlayer.sendMessage(messages.getStringColor("error.non-existing-command"));
		}
	}
}
