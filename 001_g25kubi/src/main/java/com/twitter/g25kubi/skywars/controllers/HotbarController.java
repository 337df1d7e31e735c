/*
 * Loads hotbar item definitions from the hotbar config, one ItemStackBar for each top-level key,
 * and hands them out by type. getByType puts every loaded item of the requested HotbarType into
 * its configured slot of the player's inventory, overwriting whatever was there, and resyncs the
 * client. reload clears the list and re-reads the file from disk before rebuilding it. start
 * appends to the list without clearing it, so it is meant to run once.
 */
package com.twitter.g25kubi.skywars.controllers;

import com.twitter.g25kubi.skywars.SkyWars;
import com.twitter.g25kubi.skywars.creator.ConfigCreator;
import com.twitter.g25kubi.skywars.entity.GamePlayer;
import com.twitter.g25kubi.skywars.enums.HotbarType;
import com.twitter.g25kubi.skywars.utilities.LogUtils;
import com.twitter.g25kubi.skywars.utilities.item.ItemStackBar;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import org.bukkit.entity.Player;

public class HotbarController extends LogUtils {

    private static HotbarController controller;

    private ConfigCreator config;
    @Getter
    private List<ItemStackBar> data;

    public static HotbarController getController() {
        // created lazily on first access
        if (controller == null) {
            controller = new HotbarController();
        }
        return controller;
    }

    public HotbarController() {
        config = SkyWars.getHotbar();
        data = new ArrayList<>();
    }


    public void start() {
        config.getKeys(false).forEach(hotbarName -> {
            if (hotbarName == null) return;
            ItemStackBar itemBar = new ItemStackBar(config.getConfigurationSection(hotbarName));
            data.add(itemBar);
        });
        // Logs the number of loaded items; reload rebuilds the list without logging this count.
        print("&bloaded hotbar items: &f" + data.size());
    }

    public void reload() {
        data.clear();
        config.reloadConfig();
        config.getKeys(false).forEach(hotbarName -> {
            if (hotbarName == null) return;
            ItemStackBar itemBar = new ItemStackBar(SkyWars.getHotbar().getConfigurationSection(hotbarName));
            data.add(itemBar);
        });
    }

    /**
     * Returns nothing. Items of other types are left untouched, and if no item matches, the
     * inventory is not changed.
     */
    public void getByType(GamePlayer gamePlayer, HotbarType hotbarType) {
        Player player = gamePlayer.getPlayer();
        data.forEach(hotbar -> {
            if (hotbar == null) return;
            if (hotbar.getHotbarType() == hotbarType) {
                player.getInventory().setItem(hotbar.getPosition(), hotbar.getItemStack());
                player.updateInventory();
            }
        });
    }

    public void shutdown() {
        data.clear();
    }
}
