/*
 * Drives a per-player setup session for trail entries stored in the trails configuration, in the
 * way CriesCreator does for cries. save closes the session and hands the entry's section to
 * TrailsController for registration.
 */
package com.twitter.g25kubi.skywars.creator;

import com.twitter.g25kubi.skywars.SkyWars;
import com.twitter.g25kubi.skywars.controllers.TrailsController;
import com.twitter.g25kubi.skywars.entity.GamePlayer;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class TrailsCreator {

    private static TrailsCreator creator;
    /**
     * Open sessions: player UUID to the name of the entry being edited.
     */
    private Map<UUID, String> stringMap;

    public static TrailsCreator getCreator() {
        if(creator == null) {
            creator = new TrailsCreator();
        }
        return creator;
    }

    public TrailsCreator() {
        this.stringMap = new HashMap<>();
    }

    public void create(GamePlayer gamePlayer, String name) {

        UUID uuid = gamePlayer.getUniqueId();
        ConfigCreator messages = SkyWars.getMessages();

        if(stringMap.containsKey(uuid)) {
            gamePlayer.sendMessage(messages.getStringColor("error.already-setupMode"));
            return;
        }

        ConfigCreator trails = SkyWars.getTrails();

        if(trails.isSet(name)) {
            gamePlayer.sendMessage(messages.getStringColor("error.already-created-trail"));
            return;
        }

        trails.set(name + ".subname", name);
        trails.set(name + ".id", TrailsController.getController().getTrailsMap().size());
        trails.set(name + ".cost", 0);
        trails.set(name + ".permission", "skywars.cosmetic.trails." + name);

        stringMap.put(uuid, name);
        gamePlayer.sendMessage(messages.getStringColor("trails.created"));

    }

    public void setCost(GamePlayer gamePlayer, int cost) {
        String name = getName(gamePlayer);
        if(name == null) return;

        SkyWars.getTrails().set(name + ".cost", cost);
        gamePlayer.sendMessage(SkyWars.getMessages().getStringColor("trails.cost").replaceAll("<cost>", String.valueOf(cost)));
    }

    public void setPermission(GamePlayer gamePlayer, String perm) {
        String name = getName(gamePlayer);
        if(name == null) return;

        SkyWars.getTrails().set(name + ".permission", perm);
        gamePlayer.sendMessage(SkyWars.getMessages().getStringColor("trails.permission").replace("<permission>", perm));
    }

    public void setType(GamePlayer gamePlayer, String type) {
        String name = getName(gamePlayer);
        if(name == null) return;

        // only particle names known to the server version
        if(!SkyWars.getNMS().valueOfParticle(type)) {
            gamePlayer.sendMessage(SkyWars.getMessages().getStringColor("error.invalid-argument"));
            return;
        }

        SkyWars.getTrails().set(name + ".type", type);
        gamePlayer.sendMessage(SkyWars.getMessages().getStringColor("trails.type"));
    }

    public void save(GamePlayer gamePlayer) {
        String name = getName(gamePlayer);
        if(name == null) return;

        stringMap.remove(gamePlayer.getUniqueId());
        TrailsController.getController().register(name, SkyWars.getTrails().getConfigurationSection(name));

        gamePlayer.sendMessage(SkyWars.getMessages().getStringColor("trails.saved"));
    }

    /**
     * The name of the player's open entry, or null after telling him he has no session or the
     * entry is gone from the file.
     */
    private String getName(GamePlayer gamePlayer) {
        ConfigCreator messages = SkyWars.getMessages();
        String name = stringMap.get(gamePlayer.getUniqueId());

        if(name == null) {
            gamePlayer.sendMessage(messages.getStringColor("error.non-setupMode"));
            return null;
        }

        if(!SkyWars.getTrails().isSet(name)) {
            gamePlayer.sendMessage(messages.getStringColor("error.non-existing-trail"));
            return null;
        }
        return name;
    }

}
