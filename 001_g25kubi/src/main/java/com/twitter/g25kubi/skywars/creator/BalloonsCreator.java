/*
 * Manages in-game creation of balloon cosmetics through a setup session for each player. A lazily
 * created single instance keeps a map from player UUID to the balloon name that player is setting
 * up. create opens the session and writes default keys to the balloons config. setCost and
 * setPermission overwrite keys for the session's balloon, refresh reloads the file, and save
 * closes the session and registers the stored section with BalloonsController.
 */
package com.twitter.g25kubi.skywars.creator;

import com.twitter.g25kubi.skywars.SkyWars;
import com.twitter.g25kubi.skywars.controllers.BalloonsController;
import com.twitter.g25kubi.skywars.entity.GamePlayer;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.configuration.ConfigurationSection;

public class BalloonsCreator {
	
	/*
	 * Statics fields
	 */
	private static BalloonsCreator creator;
	
	/*
	 * Global fields
	 */
	private Map<UUID, String> setupNames;
	
	public static BalloonsCreator getCreator() {
		// Creates the shared instance on the first call and returns the same one after that.
		return creator == null ? (creator = new BalloonsCreator()) : creator;
	}
	
	/*
	 * Methods
	 */
	public void create(GamePlayer gm, String name) {
		// Opens a setup session for name. It is refused if the player already has a session or the
		// balloons config already holds a key with that name. Otherwise defaults are written and
		// saved before the player is recorded, so the later setters find the entry.
		ConfigCreator msg = SkyWars.getMessages(), file;
		UUID id = gm.getUniqueId();
		if(setupNames.containsKey(id)) {
			gm.sendMessage(msg.getStringColor("error.already-setupMode"));
			return;
		}
		if((file = SkyWars.getBalloons()).isSet(name)) {
			gm.sendMessage(msg.getStringColor("error.already-created-balloon"));
			return;
		}
		file.set(name + ".subname", name);
		// The id is the current size of the controller's data, e.g. 3 when
		// it holds three entries.
		file.set(name + ".id", BalloonsController.getController().getData().size());
		file.set(name + ".cost", 0);
		// The default permission is derived from the name, e.g.
		// skywars.cosmetic.balloon.red for a balloon named red;
		// setPermission can replace it.
		file.set(name + ".permission", "skywars.cosmetic.balloon." + name);
		// Saved before the session is recorded, so the entry
		// exists in the file even if the player never calls
		// save.
		file.saveConfig();
		setupNames.put(id, name);
		gm.sendMessage(msg.getStringColor("balloons.created"));
		return;
	}
	/**
	 * Requires an open session whose balloon key is still set; the cost is written under
	 * <name>.cost and saved at once, and <cost> in the message becomes the number.
	 */
	public void setCost(GamePlayer gm, int cost) {
		ConfigCreator msg = SkyWars.getMessages(), file;
		UUID id = gm.getUniqueId();
		if(!setupNames.containsKey(id)) {
			gm.sendMessage(msg.getStringColor("error.non-setupMode"));
			return;
		}
		// Rejects sessions whose balloon key is no longer set in the balloons
		// config, so the setter never writes a lone key for a removed balloon.
		if(!(file = SkyWars.getBalloons()).isSet(setupNames.get(id))) {
			gm.sendMessage(msg.getStringColor("error.non-existing-balloon"));
			return;
		}
		file.set(setupNames.get(id) + ".cost", cost);
		file.saveConfig();
		gm.sendMessage(msg.getStringColor("balloons.cost")
				.replaceAll("<cost>", String.valueOf(cost)));
		return;
	}
	
	/**
	 * Same checks as setCost; the given string replaces the default permission written by create
	 * and is saved immediately.
	 */
	public void setPermission(GamePlayer gm, String perm) {
		ConfigCreator msg = SkyWars.getMessages(), file;
		UUID id = gm.getUniqueId();
		if(!setupNames.containsKey(id)) {
			gm.sendMessage(msg.getStringColor("error.non-setupMode"));
			return;
		}
		if(!(file = SkyWars.getBalloons()).isSet(setupNames.get(id))) {
			gm.sendMessage(msg.getStringColor("error.non-existing-balloon"));
			return;
		}
		file.set(setupNames.get(id) + ".permission", perm);
		file.saveConfig();
		gm.sendMessage(msg.getStringColor("balloons.permission")
				.replaceAll("<permission>", perm));
		return;
	}
	/**
	 * Same session and existence checks, then calls reloadConfig on the balloons file; the session
	 * stays open, so the player can keep editing.
	 */
	public void refresh(GamePlayer gm) {
		ConfigCreator msg = SkyWars.getMessages(), file;
		UUID id = gm.getUniqueId();
		if(!setupNames.containsKey(id)) {
			gm.sendMessage(msg.getStringColor("error.non-setupMode"));
			return;
		}
		if(!(file = SkyWars.getBalloons()).isSet(setupNames.get(id))) {
			gm.sendMessage(msg.getStringColor("error.non-existing-balloon"));
			return;
		}
		file.reloadConfig();
		gm.sendMessage(msg.getStringColor("balloons.refresh"));
		return;
	}
	/**
	 * Ends the session and passes the balloon's config section to BalloonsController.register
	 * under its name. The values must already be in the file, which create, setCost and
	 * setPermission ensure by saving on each change.
	 */
	public void save(GamePlayer gm) {
		ConfigCreator msg = SkyWars.getMessages(), file;
		UUID id = gm.getUniqueId();
		if(!setupNames.containsKey(id)) {
			gm.sendMessage(msg.getStringColor("error.non-setupMode"));
			return;
		}
		if(!(file = SkyWars.getBalloons()).isSet(setupNames.get(id))) {
			gm.sendMessage(msg.getStringColor("error.non-existing-balloon"));
			return;
		}
		String name = setupNames.get(id);
		// The session is removed before registering, so a second save by the
		// same player gets the session message and returns instead of
		// registering again.
		setupNames.remove(id);
		ConfigurationSection section = file.getConfigurationSection(name);
		BalloonsController.getController().register(name, section);
		gm.sendMessage(msg.getStringColor("balloons.saved"));
		return;
	}

	
	/*
	 * Constructors
	 */
	public BalloonsCreator() {
		// The session map is created only here, so every method relies on the instance coming
		// from this constructor.
		setupNames = new HashMap<>();
		return;
	}
	
}
