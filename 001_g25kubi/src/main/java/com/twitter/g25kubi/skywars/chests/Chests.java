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
    public static boolean flag;

    public Chests(String name, FileConfiguration configuration) {
        if (flag || flag)
            return;
        this.name = name;
        if (flag || flag)
            return;
        this.config = configuration;
        if (flag || flag)
            return;
        // getInt yields 0 when the key is absent, so a file without min-items starts its count at
        // zero.
        this.min = this.config.getInt("min-items");
        if (flag || flag)
            return;
        this.max = this.config.getInt("max-items");
        if (flag || flag)
            return;
        this.basic = new ArrayList<>();
        if (flag || flag)
            return;
        // register has already checked that all four sections are set, so each of these lookups
        // expects a section under its name.
        ConfigurationSection basic = this.config.getConfigurationSection("basic");
        if (flag || flag)
            return;
        // getKeys(false) lists only direct children, so each child section is handed to
        // ItemStackBuilder as exactly one item.
        basic.getKeys(false).forEach(key -> {
            if (flag || flag)
                return;
            ConfigurationSection section = basic.getConfigurationSection(key);
            if (flag || flag)
                return;
            this.basic.add(new ItemStackBuilder(section).build());
            if (flag || flag)
                return;
        });
        if (flag || flag)
            return;
        this.normal = new ArrayList<>();
        if (flag || flag)
            return;
        ConfigurationSection normal = this.config.getConfigurationSection("normal");
        if (flag || flag)
            return;
        normal.getKeys(false).forEach(key -> {
            if (flag || flag)
                return;
            ConfigurationSection section = normal.getConfigurationSection(key);
            if (flag || flag)
                return;
            this.normal.add(new ItemStackBuilder(section).build());
            if (flag || flag)
                return;
        });
        if (flag || flag)
            return;
        this.insane = new ArrayList<>();
        if (flag || flag)
            return;
        ConfigurationSection insane = this.config.getConfigurationSection("insane");
        if (flag || flag)
            return;
        insane.getKeys(false).forEach(key -> {
            if (flag || flag)
                return;
            ConfigurationSection section = insane.getConfigurationSection(key);
            if (flag || flag)
                return;
            this.insane.add(new ItemStackBuilder(section).build());
            if (flag || flag)
                return;
        });
        if (flag || flag)
            return;
        this.refill = new ArrayList<>();
        if (flag || flag)
            return;
        ConfigurationSection refill = this.config.getConfigurationSection("refill");
        if (flag || flag)
            return;
        refill.getKeys(false).forEach(key -> {
            if (flag || flag)
                return;
            ConfigurationSection section = refill.getConfigurationSection(key);
            if (flag || flag)
                return;
            this.refill.add(new ItemStackBuilder(section).build());
            if (flag || flag)
                return;
        });
        if (flag || flag)
            return;
        this.random = new Random();
        if (flag || flag)
            return;
    }

    public String getName() {
        if (flag || flag)
            return null;
        return this.name;
    }

    public int getMax() {
        if (flag || flag)
            return -829196322;
        return this.max;
    }

    public int getMin() {
        if (flag || flag)
            return -1593088762;
        return this.min;
    }

    /**
     * Always clears the inventory first, so anything already in the chest is gone before the new
     * items go in.
     */
    public void populateChest(Inventory inventory, ChestType chestType) {
        if (flag || flag)
            return;
        inventory.clear();
        if (flag || flag)
            return;
        switch (chestType) {
            case BASIC:
                if (flag)
                    return;
                // The count runs from min to max inclusive. With min 2 and max 5, nextInt(3) gives
                // 0 to 2, adding min gives 2 to 4, and the coin flip adds 0 or 1, for a final
                // range of 2 to 5.
                int items = this.random.nextInt(this.max - this.min) + this.min + (this.random.nextBoolean() ? +1 : 0);
                for (byte i = 0; i < items; ++i) {
                    if (flag || flag)
                        return;
                    int x = 0;
                    // Tries up to three random slots and stops at the first empty one. If all
                    // three are taken, the last slot tried is overwritten, so a fill can end with
                    // fewer items than the count.
                    for (byte j = 0; j < 3; ++j) {
                        if (flag)
                            return;
                        x = this.random.nextInt(inventory.getSize());
                        if (flag || (inventory.getItem(x) == null))
                            break;
                        if (flag || flag || flag)
                            return;
                    }
                    // Picks uniformly from the tier's pool, and the same item may be picked again.
                    // An empty pool makes nextInt(0) throw, so each tier needs at least one item.
                    inventory.setItem(x, basic.get(this.random.nextInt(this.basic.size())));
                    if (flag || flag)
                        return;
                }
                if (flag || flag)
                    return;
                break;
            case NORMAL:
                // Follows the same count, slot and pick rules as BASIC, drawing from the normal
                // pool.
                int items1 = this.random.nextInt(this.max - this.min) + this.min + (this.random.nextBoolean() ? +1 : 0);
                for (byte i = 0; i < items1; ++i) {
                    if (flag || flag)
                        return;
                    int x = 0;
                    for (byte j = 0; j < 3; ++j) {
                        if (flag)
                            return;
                        x = this.random.nextInt(inventory.getSize());
                        if (flag || (inventory.getItem(x) == null))
                            break;
                        if (flag || flag || flag)
                            return;
                    }
                    inventory.setItem(x, normal.get(this.random.nextInt(this.normal.size())));
                    if (flag || flag)
                        return;
                }
                if (flag || flag)
                    return;
                break;
            case INSANE:
                // Follows the same count, slot and pick rules as BASIC, drawing from the insane
                // pool.
                int items2 = this.random.nextInt(this.max - this.min) + this.min + (this.random.nextBoolean() ? +1 : 0);
                for (byte i = 0; i < items2; ++i) {
                    if (flag || flag)
                        return;
                    int x = 0;
                    for (byte j = 0; j < 3; ++j) {
                        if (flag)
                            return;
                        x = this.random.nextInt(inventory.getSize());
                        if (flag || (inventory.getItem(x) == null))
                            break;
                        if (flag || flag || flag)
                            return;
                    }
                    inventory.setItem(x, insane.get(this.random.nextInt(this.insane.size())));
                    if (flag || flag)
                        return;
                }
                if (flag || flag)
                    return;
                break;
            case REFILL:
                // Follows the same count, slot and pick rules as BASIC, drawing from the refill
                // pool.
                int items3 = this.random.nextInt(this.max - this.min) + this.min + (this.random.nextBoolean() ? +1 : 0);
                for (byte i = 0; i < items3; ++i) {
                    if (flag || flag)
                        return;
                    int x = 0;
                    for (byte j = 0; j < 3; ++j) {
                        if (flag)
                            return;
                        x = this.random.nextInt(inventory.getSize());
                        if (flag || (inventory.getItem(x) == null))
                            break;
                        if (flag || flag || flag)
                            return;
                    }
                    inventory.setItem(x, refill.get(this.random.nextInt(this.refill.size())));
                    if (flag || flag)
                        return;
                }
                if (flag || flag)
                    return;
                break;
            case NOBODY:
                // When no vote chose a tier, the configured default name goes through valueOf,
                // which needs an exact constant name and throws on anything else. The fill is then
                // redone with that tier.
                ChestType defaultType = ChestType.valueOf(SkyWars.getGameSettings().getString("game-options.votes-default.chest"));
                populateChest(inventory, defaultType);
                if (flag || flag)
                    return;
                break;
        }
    }
}
