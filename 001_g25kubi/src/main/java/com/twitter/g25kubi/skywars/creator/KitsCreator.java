/*
 * Runs a per-player kit setup session. create writes a new YAML file in the plugin data folder's
 * kits directory and links the player's UUID to the kit name. setCost, setPermission and
 * saveInventory then edit that same file. save ends the session and passes the file to the kits
 * controller. Every editing call reloads the file from disk, changes keys and writes it back, so
 * nothing is cached between calls. loadInventory needs no session and copies a kit's stored items
 * into a player's inventory.
 */
package com.twitter.g25kubi.skywars.creator;

import com.twitter.g25kubi.skywars.SkyWars;
import com.twitter.g25kubi.skywars.controllers.KitsController;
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
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.potion.Potion;
import org.bukkit.potion.PotionData;

public class KitsCreator {
    /**
     * Created lazily on the first getCreator call; the public constructor can still build separate
     * instances with their own session maps.
     */
    private static KitsCreator creator;

    /**
     * Open setup sessions, keyed by player UUID, holding the name of the kit being edited; an
     * entry exists from a successful create until save.
     */
    private Map<UUID, String> stringMap;

    public static KitsCreator getCreator() {
        return creator == null ? creator = new KitsCreator() : creator;
    }

    public KitsCreator() {
        stringMap = new HashMap<>();
    }

    public void create(GamePlayer gamePlayer, String name) {
        UUID uuid = gamePlayer.getUniqueId();
        ConfigCreator messages = SkyWars.getMessages();

        // A player can edit only one kit at a time, because the UUID is the map key.
        if (stringMap.containsKey(uuid)) {
            gamePlayer.sendMessage(messages.getStringColor("error.already-setupMode"));
            return;
        }

        // The name goes into the path unchanged, so "archer" maps to kits/archer.yml.
        File file = new File(SkyWars.getSkywars().getDataFolder(), "kits/" + name +".yml");

        if (file.exists()) {
            gamePlayer.sendMessage(messages.getStringColor("error.already-created-kit"));
            return;
        }

        // The file does not exist yet, so this yields an empty configuration that the defaults
        // below fill.
        FileConfiguration config = YamlConfiguration.loadConfiguration(file);

        config.set("subname", name);

        // The id is the size of the controller's data at the moment of creation, e.g. 3 entries
        // gives id 3.
        config.set("id", KitsController.getController().getData().size());

        config.set("cost", 0);

        // The default permission is built from the name, e.g. "archer" gives
        // skywars.cosmetics.kits.archer.
        config.set("permission", "skywars.cosmetics.kits."+name);

        try {
            config.save(file);

            // The session starts only after the write succeeds; on IOException no session is
            // recorded, the failure is logged and the player gets no message.
            stringMap.put(uuid, name);

            gamePlayer.sendMessage(messages.getStringColor("kits.created"));
        } catch (IOException ex) {
            ex.printStackTrace();
            return;
        }
    }

    public void setCost(GamePlayer gamePlayer, int cost) {
        UUID uuid = gamePlayer.getUniqueId();
        ConfigCreator messages = SkyWars.getMessages();

        if (!stringMap.containsKey(uuid)) {
            gamePlayer.sendMessage(messages.getStringColor("error.non-setupMode"));
            return;
        }

        String name = stringMap.get(uuid);

        File file = new File(SkyWars.getSkywars().getDataFolder(), "kits/"+name+".yml");
        // The file may have been deleted since create; the session stays open in that case.
        if (!file.exists()) {
            gamePlayer.sendMessage(messages.getStringColor("error.non-existing-kit"));
            return;
        }

        FileConfiguration config = YamlConfiguration.loadConfiguration(file);
        config.set("cost", cost);

        try {
            config.save(file);

            // The new cost replaces the <cost> placeholder in the message.
            gamePlayer.sendMessage(messages.getStringColor("kits.cost").replace("<cost>", cost+""));
        } catch (IOException ex) {
            ex.printStackTrace();
            return;
        }
    }

    public void setPermission(GamePlayer gamePlayer, String perm) {
        UUID uuid = gamePlayer.getUniqueId();
        ConfigCreator messages = SkyWars.getMessages();

        if (!stringMap.containsKey(uuid)) {
            gamePlayer.sendMessage(messages.getStringColor("error.non-setupMode"));
            return;
        }

        String name = stringMap.get(uuid);

        File file = new File(SkyWars.getSkywars().getDataFolder(), "kits/"+name+".yml");
        if (!file.exists()) {
            gamePlayer.sendMessage(messages.getStringColor("error.non-existing-kit"));
            return;
        }

        FileConfiguration config = YamlConfiguration.loadConfiguration(file);
        config.set("permission", perm);

        try {
            config.save(file);

            gamePlayer.sendMessage(messages.getStringColor("kits.permission").replace("<permission>", perm));
        } catch (IOException ex) {
            ex.printStackTrace();
            return;
        }
    }

    public void saveInventory(GamePlayer gamePlayer) {
        UUID uuid = gamePlayer.getUniqueId();
        ConfigCreator messages = SkyWars.getMessages();

        if (!stringMap.containsKey(uuid)) {
            gamePlayer.sendMessage(messages.getStringColor("error.non-setupMode"));
            return;
        }

        String name = stringMap.get(uuid);

        File file = new File(SkyWars.getSkywars().getDataFolder(), "kits/"+name+".yml");
        if (!file.exists()) {
            gamePlayer.sendMessage(messages.getStringColor("error.non-existing-kit"));
            return;
        }

        FileConfiguration config = YamlConfiguration.loadConfiguration(file);
        // A fresh section replaces the earlier items, so none of a longer earlier save stay.
        config.createSection("items");

        // i counts only stored items, so keys run on from 0 regardless of empty slots; items in
        // slots 0 and 5 become items.0 and items.1.
        int i = 0;
        for (ItemStack itemStack : gamePlayer.getPlayer().getInventory().getContents()) {
            if (itemStack == null) continue;

            if (itemStack.getType() == Material.AIR) continue;

            ConfigurationSection section = config.createSection("items."+i);

            i++;
            // The converter writes into a section already attached to config, so its values are
            // included in the save below.
            toItemStackBuilder(section, itemStack);
        }

        try {
            config.save(file);

            gamePlayer.sendMessage(messages.getStringColor("kits.inventory.save"));
        } catch (IOException ex) {
            ex.printStackTrace();
            return;
        }
    }

    /**
     * No session is required, so any existing kit can be loaded by name.
     */
    public void loadInventory(GamePlayer gamePlayer, String name) {
        ConfigCreator messages = SkyWars.getMessages();

        File file = new File(SkyWars.getSkywars().getDataFolder(), "kits/"+name+".yml");
        if (!file.exists()) {
            gamePlayer.sendMessage(messages.getStringColor("error.non-existing-kit"));
            return;
        }

        FileConfiguration config = YamlConfiguration.loadConfiguration(file);

        // Iterates the direct children of items in file order and rebuilds each stack from its
        // section. A kit whose inventory was never saved has no items section and loads nothing.
        if (config.isConfigurationSection("items")) {
            for (String keys : config.getConfigurationSection("items").getKeys(false)) {
                ItemStackBuilder builder = new ItemStackBuilder(config.getConfigurationSection("items."+keys));

                // addItem fills the first free slots, so the original slot positions are not
                // restored, and any leftovers that do not fit are dropped.
                gamePlayer.getPlayer().getInventory().addItem(builder.build());
            }
        }
        gamePlayer.sendMessage(messages.getStringColor("kits.inventory.load"));
    }

    public void save(GamePlayer gamePlayer) {
        UUID uuid = gamePlayer.getUniqueId();
        ConfigCreator messages = SkyWars.getMessages();

        if (!stringMap.containsKey(uuid)) {
            gamePlayer.sendMessage(messages.getStringColor("error.non-setupMode"));
            return;
        }

        String name = stringMap.get(uuid);

        File file = new File(SkyWars.getSkywars().getDataFolder(), "kits/"+name+".yml");
        if (!file.exists()) {
            gamePlayer.sendMessage(messages.getStringColor("error.non-existing-kit"));
            return;
        }

        // The session ends before registration, so the same player can call create again right
        // away.
        stringMap.remove(uuid);

        YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
        // The file is read fresh here, so registration sees every earlier edit.
        KitsController.getController().register(name, config);

        gamePlayer.sendMessage(messages.getStringColor("kits.saved"));
    }

    //<editor-fold desc="Converter: ItemStack to ItemStackBuilder YamlStorage" defaultstate="collapsed">
    private void toItemStackBuilder(ConfigurationSection section, ItemStack itemStack) {
        ItemMeta itemMeta = itemStack.getItemMeta();
        String potionEffect = null;
        XMaterial material;

        // Any material whose name contains POTION takes this branch, including splash and
        // lingering variants.
        if (itemStack.getType().name().contains("POTION")) {
            PotionMeta potionMeta;

            if (SkyWars.getNMS().isLegacy()) {
                Potion potion = Potion.fromItemStack(itemStack);
                // The legacy format has four fields, type;level;splash;extended, e.g.
                // "SPEED;2;true;false".
                potionEffect = potion.getType().name().toUpperCase() + ";" + potion.getLevel() + ";" + potion.isSplash() + ";" + potion.hasExtendedDuration();
            } else {
                potionMeta = (PotionMeta) itemMeta;
                PotionData potionData = potionMeta.getBasePotionData();
                // The modern format is type;level;extended;upgraded, e.g. "SPEED;2;false;true",
                // the same four fields ItemStackBuilder reads on every server.
                potionEffect = potionData.getType().name().toUpperCase() + ";" + (potionData.isUpgraded() ? 2 : 1) + ";" + potionData.isExtended() + ";" + potionData.isUpgraded();
            }

            // Potions are matched by type alone; their effect is carried in potion_effect instead.
            material = XMaterial.matchXMaterial(itemStack.getType());
        } else {
            material = XMaterial.matchXMaterial(itemStack);
        }

        section.set("material", material.name().toLowerCase());
        // For non-potions this sets null, which in Bukkit configuration removes the key.
        section.set("potion_effect", potionEffect);

        section.set("displayname", itemMeta.getDisplayName());
        if (itemMeta.hasLore()) section.set("lore", itemMeta.getLore());

        List<String> enchantments = new ArrayList<>();

        // Enchanted books keep their enchantments in storage meta, not in the item's regular
        // enchantments.
        if (material.equals(XMaterial.ENCHANTED_BOOK)) {
            EnchantmentStorageMeta enchantmentStorageMeta = (EnchantmentStorageMeta) itemMeta;
            enchantmentStorageMeta.getStoredEnchants().forEach((enchantment, integer) -> {
                String enchantName = enchantment.getName().toLowerCase();
                int level = integer;
                // Each entry is "name;level" using the lowercased Bukkit enchantment name, e.g.
                // "damage_all;2".
                enchantments.add(enchantName + ";" + level);
            });
        } else {
            if (itemMeta.hasEnchants()) {
                itemMeta.getEnchants().forEach((enchantment, integer) -> {
                    String enchantName = enchantment.getName().toLowerCase();
                    int level = integer;
                    enchantments.add(enchantName + ";" + level);
                });
            }
        }
        if (!enchantments.isEmpty()) section.set("enchantments", enchantments);

        // The amount is written only above 1, so a single item leaves the key absent.
        if (itemStack.getAmount() > 1) section.set("amount", itemStack.getAmount());
    }
    //</editor-fold>
}
