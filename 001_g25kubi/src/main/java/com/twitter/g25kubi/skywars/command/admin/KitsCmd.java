/*
 * Handles the admin subcommands for building a kit, choosing the action from args[1] and
 * forwarding it with the player to the object from KitsCreator.getCreator(). Actions that need a
 * value check the argument count first and send an error message and return when it is short or,
 * for cost, when it is not an integer. The inventory action branches again on args[2]: load needs
 * a name in args[3], while save takes nothing more. Every reply text comes from
 * SkyWars.getMessages() keys.
 */
package com.twitter.g25kubi.skywars.command.admin;

import com.twitter.g25kubi.skywars.SkyWars;
import com.twitter.g25kubi.skywars.command.BaseCommand;
import com.twitter.g25kubi.skywars.creator.ConfigCreator;
import com.twitter.g25kubi.skywars.creator.KitsCreator;
import com.twitter.g25kubi.skywars.entity.GamePlayer;

/*
 * Description: Allows users to set kit arguments
 */

public class KitsCmd implements BaseCommand {

    @Override
    public String permission() {
        return "skywars.cmd.kits";
    }

    @Override
    public void perform(GamePlayer player, String[] args) {
        ConfigCreator messages = SkyWars.getMessages();

        // With only one argument there is no action to run, so the kit setup help is sent and
        // nothing else happens.
        if (args.length == 1) {
            player.sendMessage(messages.getStringColor("help-commands.kits-setup"));
        } else {
            KitsCreator creator = KitsCreator.getCreator();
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
                        // Integer.parseInt accepts a leading sign, so "-5" becomes a cost of -5.
                        // "5g" or an out-of-range value like "2147483648" throws, and the
                        // number-format error is sent instead.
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
                case "inventory":
                    // Checked before the nested switch so that args[2] is never read when the
                    // inventory action is missing.
                    if (args.length < 3) {
                        player.sendMessage(messages.getStringColor("error.invalid-argument"));
                        return;
                    }
                    switch (args[2]) {
                        case "load":
                            // load needs a fourth argument: for args {x, "inventory", "load",
                            // "warrior"}, "warrior" from args[3] is passed to loadInventory.
                            if (args.length < 4) {
                                player.sendMessage(messages.getStringColor("error.invalid-argument"));
                                return;
                            }
                            creator.loadInventory(player, args[3]);
                            break;
                        case "save":
                            // Unlike load, saving the inventory reads no name, so a three-argument
                            // call is enough.
                            creator.saveInventory(player);
                            break;
                        default:
                            // unknown inventory action: nothing to do
                            break;
                    }
                    // Ends the outer inventory case; without it control would fall through into
                    // the top-level save action.
                    break;
                case "save":
                    creator.save(player);
                    break;
                default:
                    // This return, like those in the other error branches, has the same effect as
                    // break, since nothing follows the switch.
                    player.sendMessage(messages.getStringColor("error.non-existing-command"));
                    return;
            }
        }
    }
}
