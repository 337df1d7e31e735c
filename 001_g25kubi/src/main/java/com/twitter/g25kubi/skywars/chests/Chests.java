/*
 * Holds the loot tables of one chest setup and fills chest inventories from them. The constructor
 * reads min-items and max-items and turns every entry of the basic, normal, insane and refill
 * sections into an ItemStack through ItemStackBuilder, so all items are built once, up front.
 * populateChest then empties a given inventory and places a random number of items from the chosen
 * tier's list into random slots. Every fill draws from one shared Random. The NOBODY tier defers
 * to the default chest type named in the game settings.
 */
package com.twitter.g25kubi.skywars.chests;

import com.twitter.g25kubi.skywars.SkyWars;
import com.twitter.g25kubi.skywars.enums.ChestType;
import com.twitter.g25kubi.skywars.utilities.item.ItemStackBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class Chests {

    private String name;
    private FileConfiguration config;
    /**
     * Bounds on how many items one fill places. populateChest needs max greater than min, because
     * nextInt(max - min) throws when its bound is zero or less.
     */
    private int min, max;

    /**
     * One pool per tier, holding one built item for each direct child section of the matching
     * config section.
     */
    private List<ItemStack> basic, normal, insane, refill;
    private Random random;

    public Chests(String name, FileConfiguration configuration) {
        this.name = name;
        this.config = configuration;
        // getInt yields 0 when the key is absent, so a file without min-items starts its count at
        // zero.
        this.min = this.config.getInt("min-items");
        this.max = this.config.getInt("max-items");
        this.basic = new ArrayList<>();
        // register has already checked that all four sections are set, so each of these lookups
        // expects a section under its name.
        ConfigurationSection basic = this.config.getConfigurationSection("basic");
        // getKeys(false) lists only direct children, so each child section is handed to
        // ItemStackBuilder as exactly one item.
        basic.getKeys(false).forEach(key -> {
            ConfigurationSection section = basic.getConfigurationSection(key);
            this.basic.add(new ItemStackBuilder(section).build());
        });
        this.normal = new ArrayList<>();
        ConfigurationSection normal = this.config.getConfigurationSection("normal");
        normal.getKeys(false).forEach(key -> {
            ConfigurationSection section = normal.getConfigurationSection(key);
            this.normal.add(new ItemStackBuilder(section).build());
        });
        this.insane = new ArrayList<>();
        ConfigurationSection insane = this.config.getConfigurationSection("insane");
        insane.getKeys(false).forEach(key -> {
            ConfigurationSection section = insane.getConfigurationSection(key);
            this.insane.add(new ItemStackBuilder(section).build());
        });
        this.refill = new ArrayList<>();
        ConfigurationSection refill = this.config.getConfigurationSection("refill");
        refill.getKeys(false).forEach(key -> {
            ConfigurationSection section = refill.getConfigurationSection(key);
            this.refill.add(new ItemStackBuilder(section).build());
        });
        this.random = new Random();
    }

    public String getName() {
        return this.name;
    }

    public int getMax() {
        return this.max;
    }

    public int getMin() {
        return this.min;
    }

    /**
     * Always clears the inventory first, so anything already in the chest is gone before the new
     * items go in.
     */
    public void populateChest(Inventory inventory, ChestType chestType) {
        inventory.clear();
        switch (chestType) {
            case BASIC:
                // The count runs from min to max inclusive. With min 2 and max 5, nextInt(3) gives
                // 0 to 2, adding min gives 2 to 4, and the coin flip adds 0 or 1, for a final
                // range of 2 to 5.
                int items = this.random.nextInt(this.max - this.min) + this.min + (this.random.nextBoolean() ? +1 : 0);
                for (byte i = 0; i < items; ++i) {
                    int x = 0;
                    // Tries up to three random slots and stops at the first empty one. If all
                    // three are taken, the last slot tried is overwritten, so a fill can end with
                    // fewer items than the count.
                    for (byte j = 0; j < 3; ++j) {
                        x = this.random.nextInt(inventory.getSize());
                        if (inventory.getItem(x) == null)
                            break;
                    }
                    // Picks uniformly from the tier's pool, and the same item may be picked again.
                    // An empty pool makes nextInt(0) throw, so each tier needs at least one item.
                    inventory.setItem(x, basic.get(this.random.nextInt(this.basic.size())));
                }
                break;
            case NORMAL:
                // Follows the same count, slot and pick rules as BASIC, drawing from the normal
                // pool.
                int items1 = this.random.nextInt(this.max - this.min) + this.min + (this.random.nextBoolean() ? +1 : 0);
                for (byte i = 0; i < items1; ++i) {
                    int x = 0;
                    for (byte j = 0; j < 3; ++j) {
                        x = this.random.nextInt(inventory.getSize());
                        if (inventory.getItem(x) == null)
                            break;
                    }
                    inventory.setItem(x, normal.get(this.random.nextInt(this.normal.size())));
                }
                break;
            case INSANE:
                // Follows the same count, slot and pick rules as BASIC, drawing from the insane
                // pool.
                int items2 = this.random.nextInt(this.max - this.min) + this.min + (this.random.nextBoolean() ? +1 : 0);
                for (byte i = 0; i < items2; ++i) {
                    int x = 0;
                    for (byte j = 0; j < 3; ++j) {
                        x = this.random.nextInt(inventory.getSize());
                        if (inventory.getItem(x) == null)
                            break;
                    }
                    inventory.setItem(x, insane.get(this.random.nextInt(this.insane.size())));
                }
                break;
            case REFILL:
                // Follows the same count, slot and pick rules as BASIC, drawing from the refill
                // pool.
                int items3 = this.random.nextInt(this.max - this.min) + this.min + (this.random.nextBoolean() ? +1 : 0);
                for (byte i = 0; i < items3; ++i) {
                    int x = 0;
                    for (byte j = 0; j < 3; ++j) {
                        x = this.random.nextInt(inventory.getSize());
                        if (inventory.getItem(x) == null)
                            break;
                    }
                    inventory.setItem(x, refill.get(this.random.nextInt(this.refill.size())));
                }
                break;
            case NOBODY:
                // When no vote chose a tier, the configured default name goes through valueOf,
                // which needs an exact constant name and throws on anything else. The fill is then
                // redone with that tier.
                ChestType defaultType = ChestType.valueOf(SkyWars.getGameSettings().getString("game-options.votes-default.chest"));
                populateChest(inventory, defaultType);
                break;
        }
    }
}
