/*
 * Turns one configuration section into a hotbar item and runs its configured actions. The
 * constructor builds the ItemStack through ItemStackBuilder and reads the slot, the hotbar type
 * and the action list. action() then walks that list in order for one player. Each entry is split
 * on ';': the first part picks the effect and the second is its argument.
 */
package com.twitter.g25kubi.skywars.utilities.item;

import com.twitter.g25kubi.skywars.controllers.MenuController;
import com.twitter.g25kubi.skywars.entity.GamePlayer;
import com.twitter.g25kubi.skywars.enums.HotbarType;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class ItemStackBar {

    private ItemStack itemStack;
    private int position;
    private HotbarType hotbarType;
    private List<String> actions;

    public ItemStackBar(ConfigurationSection section) {
        this.itemStack = new ItemStackBuilder(section).build();
        this.position = section.getInt("position");
        // The value must be present and must name a HotbarType constant in any case (for example
        // "lobby" for LOBBY), or construction throws.
        this.hotbarType = HotbarType.valueOf(section.getString("hotbar-type").toUpperCase());
        this.actions = section.getStringList("actions");
    }

    public HotbarType getHotbarType() {
        return this.hotbarType;
    }

    public ItemStack getItemStack() {
        return this.itemStack;
    }

    public int getPosition() {
        return this.position;
    }

    public void action(GamePlayer gp) {
        Player player = gp.getPlayer();
        this.actions.forEach(action -> {

            if(action == null) return;

            // "message;Hi;there" gives ["message","Hi","there"], so only "Hi" is used. Every
            // action except static and close needs a part after the ';'.
            String[] parts = action.split(";");

            // Names not listed here, like static, do nothing.
            switch(parts[0]) {

                case "play_sound":
                    gp.sendSound(parts[1]);
                    break;

                case "message":
                    gp.sendMessage(parts[1]);
                    break;

                case "cmd_console":
                    Bukkit.dispatchCommand(Bukkit.getConsoleSender(), parts[1]);
                    break;

                case "cmd_player":
                    player.performCommand(parts[1]);
                    break;

                case "static":

                    break;

                case "close":
                    player.closeInventory();
                    break;

                case "inventory":
                    MenuController.getController().getByName(parts[1]).open(gp);
                    break;
            }

        });

    }

}
