/*
 * Drives a per-player setup session for cry entries stored in the cries configuration. create
 * writes default values for a new entry and opens a session that maps the player's UUID to that
 * entry name. setCost, setPermission and setSound then edit whichever entry the player's session
 * points at. save closes the session and hands the entry's section to CriesController for
 * registration. A single shared instance is reached through getCreator, so sessions persist across
 * commands.
 */
package com.twitter.g25kubi.skywars.creator;

import com.twitter.g25kubi.skywars.SkyWars;
import com.twitter.g25kubi.skywars.controllers.CriesController;
import com.twitter.g25kubi.skywars.entity.GamePlayer;
import com.twitter.g25kubi.skywars.utilities.xseries.XSound;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.configuration.ConfigurationSection;

public class CriesCreator {

    /**
     * Lazily created shared instance returned by getCreator.
     */
    private static CriesCreator creator;
    /**
     * Open sessions: player UUID to the name of the entry being edited, at most one per player.
     */
    private Map<UUID, String> stringMap;

    public static CriesCreator getCreator() {
        if(creator == null) {
            creator = new CriesCreator();
        }
        return creator;
    }

    /**
     * The constructor is public, so other instances with their own session maps can exist beside
     * the shared one.
     */
    public CriesCreator() {
        this.stringMap = new HashMap<>();
    }

    public void create(GamePlayer gamePlayer, String name) {

        UUID uuid = gamePlayer.getUniqueId();
        ConfigCreator messages = SkyWars.getMessages();

        // A player with an open session cannot start another until save removes it.
        if(stringMap.containsKey(uuid)) {
            gamePlayer.sendMessage(messages.getStringColor("error.already-setupMode"));
            return;
        }

        ConfigCreator cries = SkyWars.getCries();

        // Names already in the file are rejected, which also means a saved entry cannot be
        // reopened through create.
        if(cries.isSet(name)) {
            gamePlayer.sendMessage(messages.getStringColor("error.already-created-cries"));
            return;
        }

        cries.set(name + ".subname", name);
        // The id is the count of entries CriesController already holds, e.g. three loaded entries
        // give id 3.
        cries.set(name + ".id", CriesController.getController().getData().size());
        cries.set(name + ".cost", 0);
        // The default permission is derived from the name, e.g. "fire" gives
        // "skywars.cosmetic.cries.fire".
        cries.set(name + ".permission", "skywars.cosmetic.cries." + name);
        cries.saveConfig();

        stringMap.put(uuid, name);
        gamePlayer.sendMessage(messages.getStringColor("cries.created"));

    }

    public void setCost(GamePlayer gamePlayer, int cost) {

        UUID uuid = gamePlayer.getUniqueId();
        ConfigCreator messages = SkyWars.getMessages();

        // All editing methods need an open session and answer with the same message key when there
        // is none.
        if(!stringMap.containsKey(uuid)) {
            gamePlayer.sendMessage(messages.getStringColor("error.non-setupMode"));
            return;
        }

        String name = stringMap.get(uuid);

        ConfigCreator cries = SkyWars.getCries();

        // The entry is checked again because the file may no longer hold it, for instance after a
        // reload.
        if(!cries.isSet(name)) {
            gamePlayer.sendMessage(messages.getStringColor("error.non-existing-cries"));
            return;
        }

        cries.set(name + ".cost", cost);
        cries.saveConfig();

        gamePlayer.sendMessage(messages.getStringColor("cries.cost").replaceAll("<cost>", String.valueOf(cost)));

    }

    public void setPermission(GamePlayer gamePlayer, String perm) {

        UUID uuid = gamePlayer.getUniqueId();
        ConfigCreator messages = SkyWars.getMessages();

        if(!stringMap.containsKey(uuid)) {
            gamePlayer.sendMessage(messages.getStringColor("error.non-setupMode"));
            return;
        }

        String name = stringMap.get(uuid);

        ConfigCreator cries = SkyWars.getCries();

        if(!cries.isSet(name)) {
            gamePlayer.sendMessage(messages.getStringColor("error.non-existing-cries"));
            return;
        }

        cries.set(name + ".permission", perm);
        cries.saveConfig();

        gamePlayer.sendMessage(messages.getStringColor("cries.permission").replaceAll("<permission>", perm));

    }

    public void setSound(GamePlayer gamePlayer, XSound sound) {

        UUID uuid = gamePlayer.getUniqueId();
        ConfigCreator messages = SkyWars.getMessages();

        if(!stringMap.containsKey(uuid)) {
            gamePlayer.sendMessage(messages.getStringColor("error.non-setupMode"));
            return;
        }

        String name = stringMap.get(uuid);

        ConfigCreator cries = SkyWars.getCries();

        if(!cries.isSet(name)) {
            gamePlayer.sendMessage(messages.getStringColor("error.non-existing-cries"));
            return;
        }

        // The sound is stored as its lower-cased enum constant name.
        cries.set(name + ".sound", sound.name().toLowerCase());
        cries.saveConfig();

        gamePlayer.sendMessage(messages.getStringColor("cries.type"));

    }

    public void save(GamePlayer gamePlayer) {

        UUID uuid = gamePlayer.getUniqueId();
        ConfigCreator messages = SkyWars.getMessages();

        if(!stringMap.containsKey(uuid)) {
            gamePlayer.sendMessage(messages.getStringColor("error.non-setupMode"));
            return;
        }

        String name = stringMap.get(uuid);

        ConfigCreator cries = SkyWars.getCries();

        if(!cries.isSet(name)) {
            gamePlayer.sendMessage(messages.getStringColor("error.non-existing-cries"));
            return;
        }

        // The session ends before registration, so later edits to this entry need a new session.
        stringMap.remove(uuid);

        ConfigurationSection section = cries.getConfigurationSection(name);
        // The controller receives the live section from the loaded file, including every value set
        // during the session.
        CriesController.getController().register(name, section);

        gamePlayer.sendMessage(messages.getStringColor("cries.saved"));

    }

}
