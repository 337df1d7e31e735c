/*
 * Routes balloon admin actions to the shared BalloonsCreator, which does the writing and the
 * registering. This class only checks the argument count and, for cost, that the value parses as
 * an int. It keeps no state of its own; unlike ArenaCmd, it has no session map here.
 */
package com.twitter.g25kubi.skywars.command.admin;

import com.twitter.g25kubi.skywars.SkyWars;
import com.twitter.g25kubi.skywars.command.BaseCommand;
import com.twitter.g25kubi.skywars.creator.BalloonsCreator;
import com.twitter.g25kubi.skywars.creator.ConfigCreator;
import com.twitter.g25kubi.skywars.entity.GamePlayer;

/*
 * Description: Allows users to set up balloon arguments
 */

public class BalloonsCmd implements BaseCommand {

    @Override
    public String permission() {
        return "skywars.cmd.balloons";
    }

    @Override
    public void perform(GamePlayer player, String[] args) {
        ConfigCreator messages = SkyWars.getMessages();

        // args[0] is the subcommand word, so a lone argument shows the balloon setup help.
        if (args.length == 1) {
            player.sendMessage(messages.getStringColor("help-commands.balloons-setup"));
            return;
        }

        // One shared instance is returned by getCreator, so every admin's calls reach the same
        // creator.
        BalloonsCreator creator = BalloonsCreator.getCreator();

        switch (args[1]) {
            case "create":
                if (args.length < 3) {
                    player.sendMessage(messages.getStringColor("error.invalid-argument"));
                    return;
                }

                // args[2] is the balloon name, passed on as typed.
                creator.create(player, args[2]);
                break;
            case "cost":
                if (args.length < 3) {
                    player.sendMessage(messages.getStringColor("error.invalid-argument"));
                    return;
                }

                int cost;
                try {
                    // Any int is accepted, negatives and 0 included; "ten" gets the number-format
                    // message instead.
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

                // The permission node is passed on unchecked, exactly as typed.
                creator.setPermission(player, args[2]);
                break;
            case "refresh":
                // Re-reads balloons.yml, e.g. after the texture was written into it by hand.
                creator.refresh(player);
                break;
            case "save":
                creator.save(player);
                break;
            default:
                player.sendMessage(messages.getStringColor("error.non-existing-command"));
        }
    }
}
