/*
 * Builds a chest menu entirely from a configuration file and runs configured actions when its
 * buttons are clicked. The constructor reads the title, identifier and row value once.
 * createInventoryItem and handleMenu both walk the same "buttons" section, so a button's
 * "position" is both where its item is placed and the slot whose click runs its "actions". Lore
 * lines are resolved for each viewer through placeholders, while action arguments are used as
 * written apart from colour codes in messages.
 */
package com.twitter.g25kubi.skywars.inventory.menus;

import com.twitter.g25kubi.skywars.SkyWars;
import com.twitter.g25kubi.skywars.controllers.MenuController;
import com.twitter.g25kubi.skywars.controllers.PlayerController;
import com.twitter.g25kubi.skywars.entity.GamePlayer;
import com.twitter.g25kubi.skywars.inventory.InventoryMenu;
import com.twitter.g25kubi.skywars.utilities.item.ItemStackBuilder;

import java.util.List;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.event.inventory.InventoryClickEvent;

public class OtherMenu extends InventoryMenu {

    private FileConfiguration configuration;
    private String menuName;
    private String identifier;
    private int slots;

    public OtherMenu(FileConfiguration configuration) {
        this.configuration = configuration;
        // Colour codes written with '&' in the title are translated once here, so getMenuName
        // returns the display form.
        this.menuName = ChatColor.translateAlternateColorCodes('&', configuration.getString("name"));
        this.identifier = configuration.getString("identifier");
        // The "rows" value is stored as-is and returned by getSlots; nothing here multiplies it by
        // nine.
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

        // With the PlaceholderAPI option off, the text comes back unchanged.
        if (SkyWars.getSkyConfig().isPlaceholderAPI()) {
            text = PlaceholderAPI.setPlaceholders(gamePlayer.getPlayer(), text);
        }

        return text;
    }

    @Override
    public void createInventoryItem(GamePlayer gamePlayer) {

        ConfigurationSection section = configuration.getConfigurationSection("buttons");

        // Each direct child of "buttons" is one button, and its whole section is handed to
        // ItemStackBuilder along with its "lore" list and "position" slot.
        section.getKeys(false).forEach(item -> {

            ConfigurationSection configurationSection = section.getConfigurationSection(item);

            ItemStackBuilder builder = new ItemStackBuilder(configurationSection);

            List<String> lore = configurationSection.getStringList("lore");

            // Lore is resolved for this viewer, so the items are built per player rather than
            // shared between players.
            lore.replaceAll(line -> placeholders(line, gamePlayer));

            builder.setLore(lore);

            // Two buttons with the same position write to one slot, and the one iterated last is
            // what shows.
            inventory.setItem(configurationSection.getInt("position"), builder.build());
        });

    }

    @Override
    public void handleMenu(InventoryClickEvent event) {
        GamePlayer gamePlayer = PlayerController.getController().get(event.getWhoClicked().getUniqueId());

        ConfigurationSection section = configuration.getConfigurationSection("buttons");

        section.getKeys(false).forEach(item -> {

            ConfigurationSection configurationSection = section.getConfigurationSection(item);

            // Every button whose position matches the clicked slot runs, so buttons sharing a
            // position all run their action lists, in key order.
            if (event.getSlot() == configurationSection.getInt("position")) {
                configurationSection.getStringList("actions").forEach(action -> {

                    // An action has the form "type;argument": "message;&aHi" gives type "message"
                    // and argument "&aHi". play_sound, message, cmd_console, cmd_player and
                    // inventory read actions[1], so they need the part after ';', and anything
                    // after a second ';' is ignored.
                    String[] actions = action.split(";");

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

                        case "static":
                            break;

                        case "close":
                            // Closing is deferred to a later tick through the scheduler, since
                            // Bukkit advises against closing an inventory inside its own click
                            // event.
                            Bukkit.getScheduler().scheduleSyncDelayedTask(SkyWars.getSkywars(), () -> {
                                event.getWhoClicked().closeInventory();
                            });
                            break;

                        case "inventory":
                            // Here the current view closes at once, and the menu registered under
                            // the argument is then opened for the player.
                            event.getWhoClicked().closeInventory();

                            MenuController.getController().getByName(actions[1]).open(gamePlayer);
                            break;

                        default:
                            // An unknown type closes the menu the same deferred way and sends an
                            // error message. Any later actions in the list still run.
                            Bukkit.getScheduler().scheduleSyncDelayedTask(SkyWars.getSkywars(), () -> {
                                event.getWhoClicked().closeInventory();
                            });

                            gamePlayer.sendMessage(SkyWars.getMessages().getStringColor("error.invalid-argument"));
                            break;
                    }

                });
            }
        });

    }
}
