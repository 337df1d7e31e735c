/*
 * Builds a configurable chest menu for choosing and buying cosmetics, and runs the actions tied to
 * each button when it is clicked. The constructor reads the title, identifier and row count from a
 * FileConfiguration. Both createInventoryItem and handleMenu walk the same "buttons" section: one
 * places the items, the other matches a clicked slot. Each button lists actions as "type;argument"
 * strings, which run in order. The select_* types share one flow: select an owned cosmetic, or,
 * outside a game, check permission and score before buying it. PlaceholderAPI is applied to lore
 * only when the plugin config enables it.
 */
package com.twitter.g25kubi.skywars.inventory.menus;

import com.twitter.g25kubi.skywars.SkyWars;
import com.twitter.g25kubi.skywars.controllers.BalloonsController;
import com.twitter.g25kubi.skywars.controllers.CagesController;
import com.twitter.g25kubi.skywars.controllers.CriesController;
import com.twitter.g25kubi.skywars.controllers.DancesController;
import com.twitter.g25kubi.skywars.controllers.KillEffectsController;
import com.twitter.g25kubi.skywars.controllers.KitsController;
import com.twitter.g25kubi.skywars.controllers.MenuController;
import com.twitter.g25kubi.skywars.controllers.PlayerController;
import com.twitter.g25kubi.skywars.controllers.TrailsController;
import com.twitter.g25kubi.skywars.creator.ConfigCreator;
import com.twitter.g25kubi.skywars.entity.GamePlayer;
import com.twitter.g25kubi.skywars.entity.PlayerCosmetics;
import com.twitter.g25kubi.skywars.entity.cosmetics.Balloons;
import com.twitter.g25kubi.skywars.entity.cosmetics.Cages;
import com.twitter.g25kubi.skywars.entity.cosmetics.Cries;
import com.twitter.g25kubi.skywars.entity.cosmetics.KillEffects;
import com.twitter.g25kubi.skywars.entity.cosmetics.Kits;
import com.twitter.g25kubi.skywars.entity.cosmetics.Trails;
import com.twitter.g25kubi.skywars.entity.cosmetics.VictoryDance;
import com.twitter.g25kubi.skywars.inventory.InventoryMenu;
import com.twitter.g25kubi.skywars.utilities.item.ItemStackBuilder;

import java.util.List;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.event.inventory.InventoryClickEvent;

/**
 * Menu driven entirely by its configuration. Every child of "buttons" is one button, whose section
 * supplies the item fields read by ItemStackBuilder plus "position", "lore" and "actions".
 */
public class CosmeticsMenu extends InventoryMenu {

    /**
     * Kept for the menu's lifetime because the button sections are read from it again on every
     * render and every click rather than cached.
     */
    private FileConfiguration configuration;
    private String menuName;
    private String identifier;
    private int slots;

    /**
     * Title, identifier and row count are read once here, so later changes to those keys in the
     * configuration are not picked up, unlike the buttons.
     */
    public CosmeticsMenu(FileConfiguration configuration) {
        this.configuration = configuration;
        // '&' color codes in the configured title become real color codes, so a title like
        // "&aCosmetics" shows in green.
        menuName = ChatColor.translateAlternateColorCodes('&', configuration.getString("name"));
        identifier = configuration.getString("identifier");
        // The "rows" value is stored unchanged and returned as is by getSlots; a missing key reads
        // as 0.
        slots = configuration.getInt("rows");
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
    public String placeholders(String s, GamePlayer player) {
        if (SkyWars.getSkyConfig().isPlaceholderAPI()) {
            s = PlaceholderAPI.setPlaceholders(player.getPlayer(), s);
        }
        return s;
    }

    @Override
    public void createInventoryItem(GamePlayer player) {
        // Each direct child key of "buttons" is one button. getKeys(false) returns only those
        // children, not nested paths such as a button's own "lore".
        ConfigurationSection section = configuration.getConfigurationSection("buttons");
        section.getKeys(false).forEach(all -> {
            ConfigurationSection buttons = section.getConfigurationSection(all);
            ItemStackBuilder itemStackBuilder = new ItemStackBuilder(buttons);
            List<String> lores = buttons.getStringList("lore");
            // Lore lines are resolved per player at render time, so the same button can show
            // different text to different viewers.
            lores.replaceAll(s -> placeholders(s, player));
            itemStackBuilder.setLore(lores);
            // getInt yields 0 when "position" is missing, so such a button lands in the first
            // slot. Two buttons with the same position overwrite each other, and the one iterated
            // last stays visible.
            int position = buttons.getInt("position");
            // Writes into the inventory field inherited from InventoryMenu.
            inventory.setItem(position, itemStackBuilder.build());
        });
    }

    @Override
    public void handleMenu(InventoryClickEvent event) {
        // The clicker is looked up by UUID in the PlayerController registry; every action below
        // works through this GamePlayer.
        GamePlayer gamePlayer = PlayerController.getController().get(event.getWhoClicked().getUniqueId());
        ConfigurationSection section = configuration.getConfigurationSection("buttons");
        // Buttons are matched by slot number rather than by item, so a button's look or lore can
        // change without affecting which actions fire.
        section.getKeys(false).forEach(all -> {
            ConfigurationSection buttons = section.getConfigurationSection(all);
            // getSlot is the slot index within the clicked inventory, compared with the configured
            // "position"; a button with no position matches slot 0.
            if (event.getSlot() == buttons.getInt("position")) {
                // Actions run in the listed order, so a list of "select_cage;3" followed by
                // "close" first handles the cage and then schedules the close.
                buttons.getStringList("actions").forEach(action -> {
                    // Each action is "type;argument", and types that read process[1] need text
                    // after the ';'. split drops trailing empty strings, so "message;" leaves a
                    // single element. A second ';' cuts the argument short, since only process[1]
                    // is read.
                    String[] process = action.split(";");
                    // Fetched for each action. The select_* branches read and change this
                    // cosmetics object and take their replies from the messages config.
                    PlayerCosmetics cosmetics = gamePlayer.getCosmetics();
                    ConfigCreator configMessages = SkyWars.getMessages();

                    switch (process[0]) {
                        case "inventory":
                            // Opens another menu registered under the name given as the argument,
                            // which lets buttons chain menus together.
                            MenuController.getController().getByName(process[1]).open(gamePlayer);
                            break;
                        case "play_sound":
                            gamePlayer.sendSound(process[1]);
                            break;
                        case "message":
                            // The argument may carry '&' color codes, which are translated before
                            // sending.
                            gamePlayer.sendMessage(ChatColor.translateAlternateColorCodes('&', process[1]));
                            break;
                        case "cmd_console":
                            // Runs the argument as the server console, so it is not limited by the
                            // clicker's permissions.
                            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), process[1]);
                            break;
                        case "cmd_player":
                            // Runs the argument as the clicking player, subject to that player's
                            // own permissions.
                            gamePlayer.getPlayer().performCommand(process[1]);
                            break;
                        // The argument is a numeric cage id. The checks run in a fixed order:
                        // unknown id, already owned (select it), in a game (refuse), missing
                        // permission, too little score. Only when all pass is the cage bought.
                        // Each early branch ends with break, which leaves the switch and so skips
                        // the purchase lines.
                        case "select_cage":
                            try {
                                // Parsing happens first, so an id that is not a number never
                                // reaches the controller lookup.
                                int id = Integer.parseInt(process[1]);
                                Cages cages = CagesController.getController().getById(id);

                                // A null from getById is the only existence check; such an id
                                // stops here with the non-existing-cage message.
                                if (cages == null) {
                                    gamePlayer.sendMessage(configMessages.getStringColor("error.non-existing-cage"));
                                    break;
                                } else if (cosmetics.hasCages(id)) {
                                    // Owned cages are selected right away, even during a game,
                                    // because this check comes before isPlaying.
                                    cosmetics.setCageSelect(id);
                                    gamePlayer.sendMessage(configMessages.getStringColor("selected.cages")
                                            .replace("<name>", cages.getSubName()));
                                    break;
                                } else if (gamePlayer.isPlaying()) {
                                    // During a game an unowned cage cannot be bought; the player
                                    // only gets the not-purchased message with the cage's name.
                                    gamePlayer.sendMessage(configMessages.getStringColor("not-purchased.cages")
                                            .replace("<name>", cages.getSubName()));
                                    break;
                                } else if (! gamePlayer.getPlayer().hasPermission(cages.getPermission())) {
                                    gamePlayer.sendMessage(configMessages.getStringColor("error.insufficient-permissions"));
                                    break;
                                } else if (gamePlayer.getScore() < cages.getCost()) {
                                    // With a score of 100 and a cost of 150, the player gets
                                    // insufficient-money and nothing changes. With a score of 200,
                                    // the purchase steps below run.
                                    gamePlayer.sendMessage(configMessages.getStringColor("error.insufficient-money"));
                                    break;
                                }
                                // Reached only after every check has passed; the cost is passed to
                                // setScore as a negative value.
                                gamePlayer.setScore(-cages.getCost());
                                // The cage is added but not selected, so a second click on the
                                // same button finds hasCages true and selects it.
                                cosmetics.addCages(id);
                                gamePlayer.sendMessage(configMessages.getStringColor("purchased.cages")
                                        .replace("<name>", cages.getSubName()));
                            } catch (NumberFormatException exception) {
                                // A non-numeric argument such as "select_cage;abc" ends here with
                                // a number-format message instead of an exception escaping the
                                // click handler.
                                gamePlayer.sendMessage(configMessages.getStringColor("error.number-format"));
                            }
                            break;
                        // Same flow as select_cage, but for kits; the owned branch sets the
                        // normal-mode kit.
                        case "select_kit_normal":
                            try {
                                // The kit id comes from the action argument, as in every select_*
                                // branch.
                                int id = Integer.parseInt(process[1]);
                                Kits kits = KitsController.getController().getById(id);
                                if (kits == null) {
                                    gamePlayer.sendMessage(configMessages.getStringColor("error.non-existing-kit"));
                                    break;
                                } else if (cosmetics.hasKits(id)) {
                                    cosmetics.setNormalKitSelect(id);
                                    gamePlayer.sendMessage(configMessages.getStringColor("selected.kits")
                                            .replace("<name>", kits.getSubName()));
                                    break;
                                } else if (gamePlayer.isPlaying()) {
                                    gamePlayer.sendMessage(configMessages.getStringColor("not-purchased.kits")
                                            .replace("<name>", kits.getSubName()));
                                    break;
                                } else if (! gamePlayer.getPlayer().hasPermission(kits.getPermission())) {
                                    gamePlayer.sendMessage(configMessages.getStringColor("error.insufficient-permissions"));
                                    break;
                                } else if (gamePlayer.getScore() < kits.getCost()) {
                                    gamePlayer.sendMessage(configMessages.getStringColor("error.insufficient-money"));
                                    break;
                                }
                                // Kit purchase follows the same pattern: the cost goes to setScore
                                // negated, and the kit is only added, not selected.
                                gamePlayer.setScore(-kits.getCost());
                                cosmetics.addKits(id);
                                gamePlayer.sendMessage(configMessages.getStringColor("purchased.kits")
                                        .replace("<name>", kits.getSubName()));
                            } catch (NumberFormatException exception) {
                                gamePlayer.sendMessage(configMessages.getStringColor("error.number-format"));
                            }
                            break;
                        // Shares ownership with select_kit_normal through hasKits and addKits, so
                        // one purchase makes the kit available to both the normal and the ranked
                        // selection; only the selection call differs.
                        case "select_kit_ranked":
                            try {
                                int id = Integer.parseInt(process[1]);
                                Kits kits = KitsController.getController().getById(id);
                                if (kits == null) {
                                    gamePlayer.sendMessage(configMessages.getStringColor("error.non-existing-kit"));
                                    break;
                                } else if (cosmetics.hasKits(id)) {
                                    // Setting the ranked kit leaves the normal kit selection as it
                                    // was.
                                    cosmetics.setRankedKitSelect(id);
                                    gamePlayer.sendMessage(configMessages.getStringColor("selected.kits")
                                            .replace("<name>", kits.getSubName()));
                                    break;
                                } else if (gamePlayer.isPlaying()) {
                                    gamePlayer.sendMessage(configMessages.getStringColor("not-purchased.kits")
                                            .replace("<name>", kits.getSubName()));
                                    break;
                                } else if (! gamePlayer.getPlayer().hasPermission(kits.getPermission())) {
                                    gamePlayer.sendMessage(configMessages.getStringColor("error.insufficient-permissions"));
                                    break;
                                } else if (gamePlayer.getScore() < kits.getCost()) {
                                    gamePlayer.sendMessage(configMessages.getStringColor("error.insufficient-money"));
                                    break;
                                }
                                gamePlayer.setScore(-kits.getCost());
                                cosmetics.addKits(id);
                                gamePlayer.sendMessage(configMessages.getStringColor("purchased.kits")
                                        .replace("<name>", kits.getSubName()));
                            } catch (NumberFormatException exception) {
                                gamePlayer.sendMessage(configMessages.getStringColor("error.number-format"));
                            }
                            break;
                        // Same check order as the cage branch, applied to trails through
                        // TrailsController.
                        case "select_trail":
                            try {
                                int id = Integer.parseInt(process[1]);
                                Trails trails = TrailsController.getController().getById(id);
                                if (trails == null) {
                                    gamePlayer.sendMessage(configMessages.getStringColor("error.non-existing-trail"));
                                    break;
                                } else if (cosmetics.hasTrails(id)) {
                                    // An owned trail is selected even mid-game, matching the other
                                    // cosmetic types.
                                    cosmetics.setTrailSelect(id);
                                    gamePlayer.sendMessage(configMessages.getStringColor("selected.trails")
                                            .replace("<name>", trails.getSubName()));
                                    break;
                                } else if (gamePlayer.isPlaying()) {
                                    gamePlayer.sendMessage(configMessages.getStringColor("not-purchased.trails")
                                            .replace("<name>", trails.getSubName()));
                                    break;
                                } else if (! gamePlayer.getPlayer().hasPermission(trails.getPermission())) {
                                    gamePlayer.sendMessage(configMessages.getStringColor("error.insufficient-permissions"));
                                    break;
                                } else if (gamePlayer.getScore() < trails.getCost()) {
                                    gamePlayer.sendMessage(configMessages.getStringColor("error.insufficient-money"));
                                    break;
                                }
                                gamePlayer.setScore(-trails.getCost());
                                cosmetics.addTrails(id);
                                gamePlayer.sendMessage(configMessages.getStringColor("purchased.trails")
                                        .replace("<name>", trails.getSubName()));
                            } catch (NumberFormatException exception) {
                                gamePlayer.sendMessage(configMessages.getStringColor("error.number-format"));
                            }
                            break;
                        // Same flow for kill effects. The action type is spelled
                        // "select_kill-effect" with a hyphen, and the config must match it
                        // exactly.
                        case "select_kill-effect":
                            try {
                                int id = Integer.parseInt(process[1]);
                                KillEffects killEffects = KillEffectsController.getController().getById(id);
                                if (killEffects == null) {
                                    gamePlayer.sendMessage(configMessages.getStringColor("error.non-existing-kill-effect"));
                                    break;
                                } else if (cosmetics.hasKillEffects(id)) {
                                    // Selection and ownership for kill effects go through their
                                    // own pair of methods on PlayerCosmetics.
                                    cosmetics.setKillEffectSelect(id);
                                    gamePlayer.sendMessage(configMessages.getStringColor("selected.killeffects")
                                            .replace("<name>", killEffects.getSubName()));
                                    break;
                                } else if (gamePlayer.isPlaying()) {
                                    gamePlayer.sendMessage(configMessages.getStringColor("not-purchased.killeffects")
                                            .replace("<name>", killEffects.getSubName()));
                                    break;
                                } else if (! gamePlayer.getPlayer().hasPermission(killEffects.getPermission())) {
                                    gamePlayer.sendMessage(configMessages.getStringColor("error.insufficient-permissions"));
                                    break;
                                } else if (gamePlayer.getScore() < killEffects.getCost()) {
                                    gamePlayer.sendMessage(configMessages.getStringColor("error.insufficient-money"));
                                    break;
                                }
                                gamePlayer.setScore(-killEffects.getCost());
                                cosmetics.addKillEffects(id);
                                gamePlayer.sendMessage(configMessages.getStringColor("purchased.killeffects")
                                        .replace("<name>", killEffects.getSubName()));
                            } catch (NumberFormatException exception) {
                                gamePlayer.sendMessage(configMessages.getStringColor("error.number-format"));
                            }
                            break;
                        // Same flow for death cries, under the action type "select_death-cries".
                        case "select_death-cries":
                            try {
                                int id = Integer.parseInt(process[1]);
                                Cries cries = CriesController.getController().getById(id);
                                if (cries == null) {
                                    gamePlayer.sendMessage(configMessages.getStringColor("error.non-existing-cries"));
                                    break;
                                } else if (cosmetics.hasCries(id)) {
                                    cosmetics.setCriesSelect(id);
                                    gamePlayer.sendMessage(configMessages.getStringColor("selected.cries")
                                            .replace("<name>", cries.getSubName()));
                                    break;
                                } else if (gamePlayer.isPlaying()) {
                                    gamePlayer.sendMessage(configMessages.getStringColor("not-purchased.cries")
                                            .replace("<name>", cries.getSubName()));
                                    break;
                                } else if (! gamePlayer.getPlayer().hasPermission(cries.getPermission())) {
                                    gamePlayer.sendMessage(configMessages.getStringColor("error.insufficient-permissions"));
                                    break;
                                } else if (gamePlayer.getScore() < cries.getCost()) {
                                    gamePlayer.sendMessage(configMessages.getStringColor("error.insufficient-money"));
                                    break;
                                }
                                gamePlayer.setScore(-cries.getCost());
                                cosmetics.addCries(id);
                                gamePlayer.sendMessage(configMessages.getStringColor("purchased.cries")
                                        .replace("<name>", cries.getSubName()));
                            } catch (NumberFormatException exception) {
                                gamePlayer.sendMessage(configMessages.getStringColor("error.number-format"));
                            }
                            break;
                        // Same flow for balloons, looked up through BalloonsController.
                        case "select_balloon":
                            try {
                                int id = Integer.parseInt(process[1]);
                                Balloons balloons = BalloonsController.getController().getById(id);
                                if (balloons == null) {
                                    gamePlayer.sendMessage(configMessages.getStringColor("error.non-existing-balloon"));
                                    break;
                                } else if (cosmetics.hasBalloons(id)) {
                                    // An owned balloon is selected without any permission or score
                                    // check, since those apply only to purchases.
                                    cosmetics.setBalloonSelect(id);
                                    gamePlayer.sendMessage(configMessages.getStringColor("selected.balloons")
                                            .replace("<name>", balloons.getSubName()));
                                    break;
                                } else if (gamePlayer.isPlaying()) {
                                    gamePlayer.sendMessage(configMessages.getStringColor("not-purchased.balloons")
                                            .replace("<name>", balloons.getSubName()));
                                    break;
                                } else if (! gamePlayer.getPlayer().hasPermission(balloons.getPermission())) {
                                    gamePlayer.sendMessage(configMessages.getStringColor("error.insufficient-permissions"));
                                    break;
                                } else if (gamePlayer.getScore() < balloons.getCost()) {
                                    gamePlayer.sendMessage(configMessages.getStringColor("error.insufficient-money"));
                                    break;
                                }
                                gamePlayer.setScore(-balloons.getCost());
                                cosmetics.addBalloons(id);
                                gamePlayer.sendMessage(configMessages.getStringColor("purchased.balloons")
                                        .replace("<name>", balloons.getSubName()));
                            } catch (NumberFormatException exception) {
                                gamePlayer.sendMessage(configMessages.getStringColor("error.number-format"));
                            }
                            break;
                        // Same flow for victory dances, looked up through DancesController.
                        case "select_dance":
                            try {
                                int id = Integer.parseInt(process[1]);
                                VictoryDance victoryDance = DancesController.getController().getById(id);
                                if (victoryDance == null) {
                                    gamePlayer.sendMessage(configMessages.getStringColor("error.non-existing-dance"));
                                    break;
                                } else if (cosmetics.hasDances(id)) {
                                    // Buying a dance, like every other type here, needs a second
                                    // click before it is selected.
                                    cosmetics.setDanceSelect(id);
                                    gamePlayer.sendMessage(configMessages.getStringColor("selected.dances")
                                            .replace("<name>", victoryDance.getSubName()));
                                    break;
                                } else if (gamePlayer.isPlaying()) {
                                    gamePlayer.sendMessage(configMessages.getStringColor("not-purchased.dances")
                                            .replace("<name>", victoryDance.getSubName()));
                                    break;
                                } else if (! gamePlayer.getPlayer().hasPermission(victoryDance.getPermission())) {
                                    gamePlayer.sendMessage(configMessages.getStringColor("error.insufficient-permissions"));
                                    break;
                                } else if (gamePlayer.getScore() < victoryDance.getCost()) {
                                    gamePlayer.sendMessage(configMessages.getStringColor("error.insufficient-money"));
                                    break;
                                }
                                gamePlayer.setScore(-victoryDance.getCost());
                                cosmetics.addDances(id);
                                gamePlayer.sendMessage(configMessages.getStringColor("purchased.dances")
                                        .replace("<name>", victoryDance.getSubName()));
                            } catch (NumberFormatException exception) {
                                gamePlayer.sendMessage(configMessages.getStringColor("error.number-format"));
                            }
                            break;
                        // Does nothing, so a button can hold a purely informational item.
                        case "static":
                            break;
                        case "close":
                            // The close is handed to the scheduler with no delay, so it runs on a
                            // later server tick rather than inside the click event.
                            Bukkit.getScheduler().scheduleSyncDelayedTask(SkyWars.getSkywars(), () -> {
                                event.getWhoClicked().closeInventory();
                            });
                            break;
                        default:
                            // An unknown action type also closes the menu, again through the
                            // scheduler. Actions after it in the list still run.
                            Bukkit.getScheduler().scheduleSyncDelayedTask(SkyWars.getSkywars(), () -> {
                                event.getWhoClicked().closeInventory();
                            });
                            // The invalid-argument message is sent at once, before the scheduled
                            // close takes place.
                            gamePlayer.sendMessage(SkyWars.getMessages()
                                    .getStringColor("error.invalid-argument"));
                            break;
                    }
                });
                // This return leaves only the current lambda call, not handleMenu. The remaining
                // buttons are still checked, so every button configured at the clicked slot fires.
                return;
            }
        });
    }

}
