/*
 * Keeps a per-player chest-setup session and writes chest loot definitions as YAML files in the
 * plugin's "chests" data folder. create starts a session by writing a new file with default item
 * counts and mapping the player's UUID to the chest name. setMin, setMax and saveInventory then
 * edit that same file, and save ends the session and passes the reloaded config to
 * ChestController. loadInventory needs no session: it reads a named file back into a double chest.
 * Every path goes through getChestFile, which rejects names that resolve outside the chests
 * folder.
 */
package com.twitter.g25kubi.skywars.creator;

import com.twitter.g25kubi.skywars.SkyWars;
import com.twitter.g25kubi.skywars.chests.ChestController;
import com.twitter.g25kubi.skywars.entity.GamePlayer;
import com.twitter.g25kubi.skywars.utilities.item.ItemStackBuilder;
import com.twitter.g25kubi.skywars.utilities.xseries.XMaterial;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Material;
import org.bukkit.block.DoubleChest;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.potion.Potion;
import org.bukkit.potion.PotionData;

public class ChestCreator{

    /**
     * Shared instance, built on the first getCreator call; the public constructor still allows
     * other instances, each with its own session map.
     */
    private static ChestCreator creator;
    /**
     * Player UUID to the chest name being set up; an entry exists from a successful create until
     * save, and a player holds at most one.
     */
    private Map<UUID, String> stringMap;

    public static ChestCreator getCreator()
    {
        if(creator == null)
        {
            creator = new ChestCreator();
        }
        return creator;
    }

    public ChestCreator()
    {
        this.stringMap = new HashMap<>();
    }

    /**
     * Checks run in this order: an open session, then a name that leaves the folder (returns with
     * no message), then an existing file. New files get min-items 5 and max-items 10.
     */
    public void create(GamePlayer gamePlayer, String name)
    {
        final UUID uuid = gamePlayer.getUniqueId();
        final ConfigCreator messages = SkyWars.getMessages();
        if(this.stringMap.containsKey(uuid))
        {
            gamePlayer.sendMessage(messages.getStringColor("error.already-setupMode"));
            return;
        }

        final File file = this.getChestFile(name);
        if(file == null)
        {
            return;
        }

        if(file.exists())
        {
            gamePlayer.sendMessage(messages.getStringColor("error.already-created-chest"));
            return;
        }

        final FileConfiguration config = YamlConfiguration.loadConfiguration(file);
        config.set("min-items", 5);
        config.set("max-items", 10);

        try
        {
            config.save(file);
            // The session is recorded only after the write succeeds, so a failed save leaves the
            // player out of setup mode; the catch logs it and sends no message.
            this.stringMap.put(uuid, name);
            gamePlayer.sendMessage(messages.getStringColor("chests.created").replaceAll("<name>", name));
        }
        catch(IOException ex)
        {
            ex.printStackTrace();
        }

    }

    /**
     * Needs an open session. Reloads the file on every call and changes only min-items, so the
     * other keys stay as they are on disk.
     */
    public void setMin(GamePlayer gamePlayer, int min)
    {
        final UUID uuid = gamePlayer.getUniqueId();
        final ConfigCreator messages = SkyWars.getMessages();

        if(!this.stringMap.containsKey(uuid))
        {
            gamePlayer.sendMessage(messages.getStringColor("error.non-setupMode"));
            return;
        }
        String name = this.stringMap.get(uuid);
        final File file = this.getChestFile(name);
        if(file == null || !file.exists())
        {
            gamePlayer.sendMessage(messages.getStringColor("error.non-existing-chest"));
            return;
        }
        final FileConfiguration config = YamlConfiguration.loadConfiguration(file);
        config.set("min-items", min);
        try
        {
            config.save(file);
            gamePlayer.sendMessage(messages.getStringColor("chests.min-items"));
        }
        catch(IOException ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Same flow as setMin, applied to max-items.
     */
    public void setMax(GamePlayer gamePlayer, int max)
    {
        final UUID uuid = gamePlayer.getUniqueId();
        final ConfigCreator messages = SkyWars.getMessages();
        if(!this.stringMap.containsKey(uuid))
        {
            gamePlayer.sendMessage(messages.getStringColor("error.non-setupMode"));
            return;
        }
        String name = this.stringMap.get(uuid);
        final File file = this.getChestFile(name);
        if(file == null || !file.exists())
        {
            gamePlayer.sendMessage(messages.getStringColor("error.non-existing-chest"));
            return;
        }
        final FileConfiguration config = YamlConfiguration.loadConfiguration(file);
        config.set("max-items", max);
        try
        {
            config.save(file);
            gamePlayer.sendMessage(messages.getStringColor("chests.max-items"));
        }
        catch(IOException ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Works only in an open session and writes the chest's current items under the given chestType
     * key of the session's file.
     */
    public void saveInventory(GamePlayer gamePlayer, DoubleChest chest, String chestType)
    {
        final UUID uuid = gamePlayer.getUniqueId();
        final ConfigCreator messages = SkyWars.getMessages();
        if(!this.stringMap.containsKey(uuid))
        {
            gamePlayer.sendMessage(messages.getStringColor("error.non-setupMode"));
            return;
        }
        String name = this.stringMap.get(uuid);
        final File file = this.getChestFile(name);
        if(file == null || !file.exists())
        {
            gamePlayer.sendMessage(messages.getStringColor("error.non-existing-chest"));
            return;
        }
        final FileConfiguration config = YamlConfiguration.loadConfiguration(file);
        // A fresh section replaces the type's earlier items, so none of a longer earlier save stay.
        config.createSection(chestType);
        // Counts stored items, not slots, so keys stay dense: items in slots 0, 10 and 40 are
        // written as chestType.0, .1 and .2.
        int index = 0;
        for(ItemStack itemStack : chest.getInventory().getContents())
        {
            if(itemStack != null && itemStack.getType() != Material.AIR)
            {
                final ConfigurationSection section = config.createSection(chestType+"."+index);
                this.toItemStackBuilder(section, itemStack);
                index++;
            }
        }
        try
        {
            config.save(file);
            gamePlayer.sendMessage(messages.getStringColor("chests.inventory.save"));
        }
        catch(IOException ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Reads any existing chest file by name, with or without a session, and adds each stored item
     * to the chest in key order. addItem merges items into matching stacks before using empty
     * slots.
     */
    public void loadInventory(GamePlayer gamePlayer, DoubleChest chest, String name, String chestType)
    {
        final ConfigCreator messages = SkyWars.getMessages();
        final File file = this.getChestFile(name);
        if(file == null || !file.exists())
        {
            gamePlayer.sendMessage(messages.getStringColor("error.non-existing-chest"));
            return;
        }
        final FileConfiguration config = YamlConfiguration.loadConfiguration(file);
        config.getConfigurationSection(chestType).getKeys(false).forEach(key -> {
            final ConfigurationSection section = config.getConfigurationSection(chestType+"."+key);
            chest.getInventory().addItem(new ItemStackBuilder(section).build());
        });
        gamePlayer.sendMessage(messages.getStringColor("chests.inventory.load"));
    }

    public void save(GamePlayer gamePlayer)
    {
        final UUID uuid = gamePlayer.getUniqueId();
        final ConfigCreator messages = SkyWars.getMessages();
        if(!this.stringMap.containsKey(uuid))
        {
            gamePlayer.sendMessage(messages.getStringColor("error.non-setupMode"));
            return;
        }
        String name = this.stringMap.get(uuid);
        final File file = this.getChestFile(name);
        if(file == null || !file.exists())
        {
            gamePlayer.sendMessage(messages.getStringColor("error.non-existing-chest"));
            return;
        }
        // The session ends before registration, so later edits need a new create. The file stays
        // on disk.
        this.stringMap.remove(uuid);
        final YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
        ChestController.getController().register(name, config);
        gamePlayer.sendMessage(messages.getStringColor("chests.save"));
    }

    /**
     * Resolves chests/<name>.yml and compares canonical paths, so a name like "../config" resolves
     * to the data folder itself, fails the prefix test and yields null. A canonicalization
     * IOException also yields null.
     */
    private File getChestFile(String name)
    {
        final File folder = new File(SkyWars.getSkywars().getDataFolder(), "chests");
        final File file = new File(folder, name+".yml");
        try
        {
            if(!file.getCanonicalFile().toPath().startsWith(folder.getCanonicalFile().toPath()))
            {
                return null;
            }
        }
        catch(IOException ex)
        {
            return null;
        }
        return file;
    }

    /**
     * Writes the fields that ItemStackBuilder(section) reads back in loadInventory: material,
     * potion_effect, displayname, and lore, enchantments and amount when present.
     */
    private void toItemStackBuilder(ConfigurationSection section, ItemStack item)
    {
        final ItemMeta meta = item.getItemMeta();
        String potionEffect = null;
        final XMaterial xMat;
        // Matches every material whose name contains POTION, such as SPLASH_POTION. Their material
        // comes from the type alone, while other items are matched from the whole stack.
        if(item.getType().name().contains("POTION"))
        {
            xMat = XMaterial.matchXMaterial(item.getType());
            if(SkyWars.getNMS().isLegacy())
            {
                Potion potion = Potion.fromItemStack(item);
                // Legacy encoding is type;level;splash;extended; newer servers write
                // type;level;extended;upgraded, so ItemStackBuilder reads both the same way.
                potionEffect = potion.getType().name().toUpperCase()+";"+potion.getLevel()+";"+potion.isSplash()+";"+potion.hasExtendedDuration();
            }
            else
            {
                final PotionMeta potionMeta = (PotionMeta) meta;
                final PotionData data = potionMeta.getBasePotionData();
                potionEffect = data.getType().name().toUpperCase()+";"+(data.isUpgraded() ? 2 : 1)+";"+data.isExtended()+";"+data.isUpgraded();
            }
        }
        else
        {
            xMat = XMaterial.matchXMaterial(item);
        }
        section.set("material", xMat.name().toLowerCase());
        // For non-potions this is null, and setting null removes the key from the section.
        section.set("potion_effect", potionEffect);
        section.set("displayname", meta.getDisplayName());
        if(meta.hasLore())
        {
            section.set("lore", meta.getLore());
        }
        final List<String> enchantList = new ArrayList<>();
        // Enchanted books keep their enchantments as stored enchants rather than as regular item
        // enchants, so they are read from a separate map. Both forms are written as lower-case
        // name;level entries.
        if(xMat.equals(XMaterial.ENCHANTED_BOOK))
        {
            final EnchantmentStorageMeta book = (EnchantmentStorageMeta)meta;
            book.getStoredEnchants().forEach((enchantment, value) -> {
                final String name = enchantment.getName().toLowerCase();
                final int level = value;
                enchantList.add(name+";"+level);
            });
        }
        else if(meta.hasEnchants())
        {
            meta.getEnchants().forEach((enchantment, value) -> {
                final String name = enchantment.getName().toLowerCase();
                final int level = value;
                enchantList.add(name+";"+level);
            });
        }
        if(!enchantList.isEmpty())
        {
            section.set("enchantments", enchantList);
        }
        // A missing amount key stands for a single item, so stacks of one omit it.
        if(item.getAmount() > 1)
        {
            section.set("amount", item.getAmount());
        }
    }
}
