/*
 * Builds an ItemStack by holding the item and its ItemMeta apart. Each setter edits the held meta
 * and returns this for chaining, and build() writes that meta onto the item. The section
 * constructor reads material, amount, potion_effect, texture, displayname, lore and enchantments
 * in that order, and each setter leaves things unchanged on a null value. Meta edits reach the
 * item only in build(), which returns the same ItemStack on each call.
 */
package com.twitter.g25kubi.skywars.utilities.item;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;
import com.twitter.g25kubi.skywars.SkyWars;
import com.twitter.g25kubi.skywars.utilities.LogUtils;
import com.twitter.g25kubi.skywars.utilities.xseries.XMaterial;

import java.lang.reflect.Field;
import java.util.List;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.potion.Potion;
import org.bukkit.potion.PotionData;
import org.bukkit.potion.PotionType;

public class ItemStackBuilder extends LogUtils {

    private ItemStack itemStack;
    private ItemMeta itemMeta;

    public ItemStackBuilder(XMaterial xmaterial) {
        this(xmaterial , 1);
    }

    public ItemStackBuilder(XMaterial xmaterial, int amount) {
        this.itemStack = xmaterial.parseItem();
        this.itemStack.setAmount(amount);
        this.itemMeta = itemStack.getItemMeta();
    }

    public ItemStackBuilder(ConfigurationSection section) {
        // The material name is upper-cased and must match an XMaterial constant, so
        // "diamond_sword" works. The amount defaults to 1.
        this(XMaterial.valueOf(section.getString("material").toUpperCase()), section.getInt("amount" , 1));
        this.setPotionEffect(section.getString("potion_effect"));
        this.setTexture(section.getString("texture" , null));
        this.setDisplayName(section.getString("displayname"));
        this.setLore(section.getStringList("lore"));
        this.setEnchantments(section.getStringList("enchantments"));
    }

    /**
     * Sets the potion effect
     *
     * @param potionEffect
     * @return returns this builder
     */
    public ItemStackBuilder setPotionEffect(String potionEffect) {

        if (potionEffect == null) return this;

        // Any type name containing POTION passes, such as SPLASH_POTION; other items only log a
        // message.
        if (!itemStack.getType().name().contains("POTION")) {
            print(true, "&cYou can't effect an item other than a potion.");
            return this;
        }

        // Expected format is "type;level;flag;flag", for example "speed;2;true;false". The
        // non-legacy path skips the level and reads the flags as extended;upgraded, as KitsCreator
        // and ChestCreator write them there.
        String[] parts = potionEffect.split(";");

        if (SkyWars.getNMS().isLegacy()) {

            Potion potion = new Potion(PotionType.valueOf(parts[0].toUpperCase()));

            potion.setLevel(Integer.valueOf(parts[1]));
            // Boolean.valueOf yields true only for "true" in any case, so text such as "yes" turns
            // the flag off.
            potion.setSplash(Boolean.valueOf(parts[2]));
            potion.setHasExtendedDuration(Boolean.valueOf(parts[3]));
            potion.apply(itemStack);
            // Reading the meta back from the item replaces the held meta, which drops earlier meta
            // edits not yet written by build(). For this reason the section constructor sets the
            // potion before the name, lore and enchantments.
            itemMeta = itemStack.getItemMeta();

        } else {

            PotionMeta potionMeta = (PotionMeta) itemMeta;
            // PotionData takes the type plus the extended and upgraded flags, so parts[1] is not
            // read on this path.
            potionMeta.setBasePotionData(new PotionData(PotionType.valueOf(parts[0].toUpperCase()), Boolean.valueOf(parts[2]) , Boolean.valueOf(parts[3])));
            itemMeta = potionMeta;
        }

        return this;
    }

    public ItemStackBuilder setTexture(String texture){

        if (texture == null) return this;

        if (!itemStack.getType().equals(XMaterial.PLAYER_HEAD.parseMaterial())) {
            print(true, "&cYou can't texture an item other than a head.");
            return this;
        }

        // On legacy versions the head material needs data value 3 to be a player head rather than
        // a skeleton skull.
        if (SkyWars.getNMS().isLegacy()) itemStack.setDurability((short) 3);

        SkullMeta skullMeta = (SkullMeta) this.itemMeta;

        // The profile has a random UUID and no name; only its textures property, holding the given
        // value, gives the head its skin.
        GameProfile profile = new GameProfile(UUID.randomUUID(), null);
        profile.getProperties().put("textures", new Property("textures", texture));
        try {

            // The profile goes into the meta's private "profile" field by reflection.
            Field profileField = skullMeta.getClass().getDeclaredField("profile");
            profileField.setAccessible(true);
            profileField.set(skullMeta, profile);
        }catch (NoSuchFieldException | SecurityException | IllegalAccessException e) {
            // the head is left without a texture
        }

        this.itemMeta = skullMeta;
        return this;

    }

    /**
     * Sets the display name of the ItemStackBuilder instance
     *
     * @param displayName
     * @return returns this builder
     */
    public ItemStackBuilder setDisplayName(String displayName) {

        if (displayName == null) return this;

        this.itemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', displayName));
        return this;
    }

    /**
     * Sets the lore of the ItemStackBuilder, this clears past lore.
     *
     * @param lore
     * @return returns this builder
     */
    public ItemStackBuilder setLore(List<String> lore) {

        if (lore == null) return this;

        // Translates '&' color codes in place, so the list passed in is itself changed.
        lore.replaceAll(old -> ChatColor.translateAlternateColorCodes('&', old));

        itemMeta.setLore(lore);

        return this;
    }

    /**
     * Sets the enchantments for the ItemStackBuilder
     *
     * @param enchants
     * @return returns this builder
     */
    public ItemStackBuilder setEnchantments(List<String> enchants) {

        if (enchants == null) return this;

        for (String key : enchants) {

            String[] parts = key.split(";");

            String enchantName = parts[0].toUpperCase();
            // Each entry is "name;level", such as "DAMAGE_ALL;3". The name is upper-cased for
            // Enchantment.getByName, and a non-numeric level throws.
            int enchantLevel = Integer.parseInt(parts[1]);

            // Enchanted books keep enchantments in EnchantmentStorageMeta instead of carrying
            // them, so the book is not enchanted itself.
            if (itemStack.getType().equals(Material.ENCHANTED_BOOK)) {
                EnchantmentStorageMeta enchantmentStorageMeta = (EnchantmentStorageMeta) itemMeta;
                enchantmentStorageMeta.addStoredEnchant(Enchantment.getByName(enchantName), enchantLevel, false);
                itemMeta = enchantmentStorageMeta;
                continue;
            }

            itemMeta.addEnchant(Enchantment.getByName(enchantName), enchantLevel, false);

        }

        return this;

    }
    /**
     * Builds the ItemStackBuilder
     *
     * @return instace of an ItemStack
     */
    public ItemStack build() {
        itemStack.setItemMeta(itemMeta);
        return itemStack;
    }
}
