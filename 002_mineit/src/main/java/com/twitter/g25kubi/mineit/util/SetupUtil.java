/*
 * Walks a player through creating a mine. create writes a new .yml with defaults and puts the
 * player in setup mode, setBoundary and setTime edit that file, and save hands it to the mine
 * manager once both region corners are set. Setup mode is the cache map from player UUID to mine
 * name, so each player edits at most one mine at a time, and setBoundary, setTime and save refuse
 * to run without an entry. remove unregisters a mine and then deletes its file.
 */
package com.twitter.g25kubi.mineit.util;

import com.twitter.g25kubi.mineit.MineIt;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class SetupUtil {
    private final MineIt mineIt;
    /**
     * Maps a player's UUID to the name of the mine that player is setting up; an entry exists from
     * a successful create until a successful save.
     */
    private final Map<UUID, String> cache;

    public SetupUtil(MineIt mineIt) {
        this.mineIt = mineIt;
        this.cache = new HashMap<>();
    }

    public void create(Player player, String name) {
        // A player already editing a mine cannot start another.
        if (cache.containsKey(player.getUniqueId())) {
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', mineIt.getMessages().getString("error.non-setupMode")));
            return;
        }
        File file = getMineFile(name);
        // A name that resolves outside the mines folder, such as ../x, ends here without a
        // message.
        if (file == null)
            return;
        if (file.exists()) {
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', mineIt.getMessages().getString("error.already-created-mine")));
            return;
        }
        FileConfiguration config = YamlConfiguration.loadConfiguration(file);
        // The initial regen time comes from the plugin config's default-time-reset.
        config.set("block-regen-time", mineIt.getConfig().getInt("default-time-reset"));
        List<String> whitelist = new ArrayList<>();
        whitelist.add("STONE");
        whitelist.add("COAL_ORE");
        whitelist.add("DIAMOND_ORE");
        whitelist.add("EMERALD_ORE");
        whitelist.add("GOLD_ORE");
        whitelist.add("IRON_ORE");
        whitelist.add("LAPIS_ORE");
        whitelist.add("REDSTONE_ORE");
        config.set("material-whitelist", whitelist);
        try {
            config.save(file);
            // The player enters setup mode only after the file is written; if save throws, the
            // exception is dropped and no message is sent.
            cache.put(player.getUniqueId(), name);
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', mineIt.getMessages().getString("success.mine-create").replace("<name>", name)));
        } catch (IOException ignored) {}
    }

    public ItemStack getMineWand() {
        ItemStack item = new ItemStack(Material.GOLDEN_AXE);
        ItemMeta itemMeta = item.getItemMeta();
        itemMeta.setDisplayName("§f§k::§bMine Wand§f§k::");
        item.setItemMeta(itemMeta);
        return item;
    }

    public void setBoundary(Player player, String boundary, Location location) {
        if (!cache.containsKey(player.getUniqueId())) {
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', mineIt.getMessages().getString("error.non-setupMode")));
            return;
        }
        String name = cache.get(player.getUniqueId());
        // The stored name already passed getMineFile in create, so the path is built directly; the
        // file can still be gone, for instance after remove.
        File file = new File(mineIt.getDataFolder(), "mines/" + name + ".yml");
        if (!file.exists()) {
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', mineIt.getMessages().getString("error.non-existing-mine")));
            return;
        }
        YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
        // boundary becomes part of the key, so high writes region.high, which register later
        // reads; the success message key uses the lower-cased form.
        config.set("region." + boundary, Utils.toLocation(location));
        try {
            config.save(file);
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', mineIt.getMessages().getString("success.mine-boundary." + boundary.toLowerCase())));
        } catch (IOException ignored) {}
    }

    public void setTime(Player player, int time) {
        if (!cache.containsKey(player.getUniqueId())) {
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', mineIt.getMessages().getString("error.non-setupMode")));
            return;
        }
        String name = cache.get(player.getUniqueId());
        File file = new File(mineIt.getDataFolder(), "mines/" + name + ".yml");
        if (!file.exists()) {
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', mineIt.getMessages().getString("error.non-existing-mine")));
            return;
        }
        YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
        config.set("block-regen-time", time);
        try {
            config.save(file);
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', mineIt.getMessages().getString("success.mine-time").replaceAll("<time>", String.valueOf(time))));
        } catch (IOException ignored) {}
    }

    public void save(Player player) {
        if (!cache.containsKey(player.getUniqueId())) {
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', mineIt.getMessages().getString("error.non-setupMode")));
            return;
        }
        String name = cache.get(player.getUniqueId());
        File file = new File(mineIt.getDataFolder(), "mines/" + name + ".yml");
        if (!file.exists()) {
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', mineIt.getMessages().getString("error.non-existing-mine")));
            return;
        }
        YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
        // register reads both corners, so saving is refused until each has been set.
        if (!(config.isSet("region.high") && config.isSet("region.low"))) {
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', mineIt.getMessages().getString("error.missing-components")));
            return;
        }
        mineIt.getMineManager().register(name, config);
        // Leaving setup mode only after registering means a refused save keeps the player editing.
        cache.remove(player.getUniqueId());
        player.sendMessage(ChatColor.translateAlternateColorCodes('&', mineIt.getMessages().getString("success.mine-save").replace("<name>", name)));
    }

    public void remove(Player player, String name) {
        File file = getMineFile(name);
        if (file == null || !file.exists()) {
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', mineIt.getMessages().getString("error.non-existing-mine")));
            return;
        }
        // Unregistering first stops the mine, which restores its broken blocks, before the file is
        // deleted.
        mineIt.getMineManager().unregister(name);
        Utils.delete(file);
        player.sendMessage(ChatColor.translateAlternateColorCodes('&', mineIt.getMessages().getString("success.mine-remove").replace("<name>", name)));
    }

    public Map<UUID, String> getCache() {
        return cache;
    }

    private File getMineFile(String name) {
        File folder = new File(mineIt.getDataFolder(), "mines");
        File file = new File(folder, name + ".yml");
        try {
            // Canonical paths resolve .. and links, so this compares where the file really lands
            // with the real mines folder; an IOException here also yields null.
            if (!file.getCanonicalFile().toPath().startsWith(folder.getCanonicalFile().toPath()))
                return null;
        } catch (IOException e) {
            return null;
        }
        return file;
    }
}
