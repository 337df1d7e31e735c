/*
 * Handles the admin subcommands for building a trail, reading the action from args[1] and
 * forwarding it with the player to the object from TrailsCreator.getCreator(). Actions that take a
 * value require args[2] and send an error message and return when it is absent or invalid. The
 * cost is parsed to an int. The particle type is checked through SkyWars.getNMS() but then passed
 * on as the original string, not as a converted constant.
 */
package com.twitter.g25kubi.skywars.command.admin;

import com.twitter.g25kubi.skywars.SkyWars;
import com.twitter.g25kubi.skywars.command.BaseCommand;
import com.twitter.g25kubi.skywars.creator.ConfigCreator;
import com.twitter.g25kubi.skywars.creator.TrailsCreator;
import com.twitter.g25kubi.skywars.entity.GamePlayer;

/*
 * Description: Command to set trail arguments
 */

public class TrailsCmd implements BaseCommand {

    @Override
    public String permission() {
        return "skywars.cmd.trails";
    }

    @Override
    public void perform(GamePlayer player, String[] args) {
        ConfigCreator messages = SkyWars.getMessages();

        // A single argument carries no action, so only the trail setup help is sent.
        if (args.length == 1) {
            player.sendMessage(messages.getStringColor("help-commands.trails-setup"));
        } else {
            TrailsCreator creator = TrailsCreator.getCreator();
            switch (args[1]) {
                case "create":
                    if (args.length < 3) {
                        player.sendMessage(messages.getStringColor("error.invalid-argument"));
                        return;
                    }
                    creator.create(player, args[2]);
                    break;
                case "cost":
                    if (args.length < 3) {
                        player.sendMessage(messages.getStringColor("error.invalid-argument"));
                        return;
                    }
                    int cost;
                    try {
                        // A value such as "+20" parses to 20, while an empty string or "twenty"
                        // throws and the number-format message is sent.
                        cost = Integer.parseInt(args[2]);
                    } catch (NumberFormatException e) {
                        player.sendMessage(messages.getStringColor("error.number-format"));
                        return;
                    }
                    creator.setCost(player, cost);
                    break;
                case "permission":
                    if (args.length < 3) {
                        player.sendMessage(messages.getStringColor("error.invalid-argument"));
                        return;
                    }
                    creator.setPermission(player, args[2]);
                    break;
                case "type":
                    // Checked first because the particle lookup below reads args[2].
                    if (args.length < 3) {
                        player.sendMessage(messages.getStringColor("error.invalid-argument"));
                        return;
                    }
                    // only accept particle names known to the server version
                    if (!SkyWars.getNMS().valueOfParticle(args[2])) {
                        player.sendMessage(messages.getStringColor("error.invalid-argument"));
                        return;
                    }
                    // The name goes on unchanged, so it keeps the exact spelling that the lookup
                    // accepted.
                    creator.setType(player, args[2]);
                    break;
                case "save":
                    // save reads no value, so no count check is needed and extra words are
                    // ignored.
                    creator.save(player);
                    break;
                default:
                    // Unrecognised actions, compared case-sensitively by the String switch, get
                    // the non-existing-command message.
                    player.sendMessage(messages.getStringColor("error.non-existing-command"));
                    return;
            }
        }
    }
}
