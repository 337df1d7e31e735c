/*
 * Handles the admin subcommands for building a cry. It reads the action from args[1] and, where a
 * value is needed, checks that one follows in args[2] and converts it to an int or an XSound
 * constant. It then passes the value with the player to the object returned by
 * CriesCreator.getCreator(). Each failure sends a message from SkyWars.getMessages() and returns
 * without calling the creator.
 */
package com.twitter.g25kubi.skywars.command.admin;

import com.twitter.g25kubi.skywars.SkyWars;
import com.twitter.g25kubi.skywars.command.BaseCommand;
import com.twitter.g25kubi.skywars.creator.ConfigCreator;
import com.twitter.g25kubi.skywars.creator.CriesCreator;
import com.twitter.g25kubi.skywars.entity.GamePlayer;
import com.twitter.g25kubi.skywars.utilities.xseries.XSound;

/*
 * Description: Allows users to set up cries arguments
 */

public class CriesCmd implements BaseCommand {

    @Override
    public String permission() {
        return "skywars.cmd.cries";
    }

    @Override
    public void perform(GamePlayer player, String[] args) {
        ConfigCreator messages = SkyWars.getMessages();

        // With only one argument no action follows, so the cries setup help is sent instead of
        // reading args[1].
        if (args.length == 1) {
            player.sendMessage(messages.getStringColor("help-commands.cries-setup"));
            return;
        }

        CriesCreator creator = CriesCreator.getCreator();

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
                    // parseInt accepts a sign, so "-10" gives -10 and is passed on; "10.5", "abc"
                    // or a value past the int range such as "3000000000" throws and yields the
                    // number-format message.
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
                if (args.length < 3) {
                    player.sendMessage(messages.getStringColor("error.invalid-argument"));
                    return;
                }

                XSound type;
                try {
                    // Enum valueOf needs the exact, case-sensitive constant name, so a lowercase
                    // spelling of a valid sound is rejected like an unknown one.
                    type = XSound.valueOf(args[2]);
                } catch (IllegalArgumentException e) {
                    player.sendMessage(messages.getStringColor("error.invalid-argument"));
                    return;
                }

                creator.setSound(player, type);
                break;
            case "save":
                // save takes no value, so the argument count is not checked and any extra words
                // are ignored.
                creator.save(player);
                break;
            default:
                // Unknown actions end here, including a valid word in the wrong case, because a
                // String switch compares with equals.
                player.sendMessage(messages.getStringColor("error.non-existing-command"));
        }
    }
}
