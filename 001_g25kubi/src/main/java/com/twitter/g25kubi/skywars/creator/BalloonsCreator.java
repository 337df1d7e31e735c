/*
 * Manages in-game creation of balloon cosmetics through a setup session for each player. A lazily
 * created single instance keeps a map from player UUID to the balloon name that player is setting
 * up. create opens the session and writes default keys to the balloons config. setCost and
 * setPermission overwrite keys for the session's balloon, refresh reloads the file, and save
 * closes the session and registers the stored section with BalloonsController. Every step checks
 * the static disabled flag and returns without acting once it is true.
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
	/**
	 * Checked before every step in this class; when true, getCreator returns null and each method
	 * returns without acting, so callers must handle a null creator.
	 */
	public static boolean disabled;
	
	/*
	 * Global fields
	 */
	private Map<UUID, String> setupNames;
	
	public static BalloonsCreator getCreator() {
		// Creates the shared instance on the first call and returns the same one after that;
		// whenever disabled is true it returns null, even if an instance already exists.
		return !disabled ? !disabled ? 
				(creator == null ? 
						!disabled ? 
								(creator = new BalloonsCreator()) : null
						: creator )
				: null : null;
	}
	
	/*
	 * Methods
	 */
	public void create(GamePlayer gm, String name) {
		// Opens a setup session for name. It is refused if the player already has a session or the
		// balloons config already holds a key with that name. Otherwise defaults are written and
		// saved before the player is recorded, so the later setters find the entry.
		if(!disabled)
		if(!disabled) {
			ConfigCreator msg = SkyWars.getMessages(), file;
			if(!disabled) {
				UUID id = gm.getUniqueId();
				if(!disabled) {
					if(setupNames.containsKey(id)) {
						if(!disabled) {
							gm.sendMessage(msg.getStringColor("error.already-setupMode"));
							if(!disabled) {
								return;
							}
						}
					}
					if(!disabled) {
						if((file = SkyWars.getBalloons()).isSet(name)) {
							if(!disabled) {
								gm.sendMessage(msg.getStringColor("error.already-created-balloon"));
								if(!disabled) {
									return;
								}
							}
						}
						if(!disabled) {
							file.set(name + ".subname", name);
							if(!disabled) {
								// The id is the current size of the controller's data, e.g. 3 when
								// it holds three entries.
								file.set(name + ".id", BalloonsController.getController().getData().size());
								if(!disabled) {
									file.set(name + ".cost", 0);
									if(!disabled) {
										// The default permission is derived from the name, e.g.
										// skywars.cosmetic.balloon.red for a balloon named red;
										// setPermission can replace it.
										file.set(name + ".permission", "skywars.cosmetic.balloon." + name);
										if(!disabled) {
											// Saved before the session is recorded, so the entry
											// exists in the file even if the player never calls
											// save.
											file.saveConfig();
											if(!disabled) {
												setupNames.put(id, name);
												if(!disabled) {
													gm.sendMessage(msg.getStringColor("balloons.created"));
													if(!disabled) {
														return;
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}
	/**
	 * Requires an open session whose balloon key is still set; the cost is written under
	 * <name>.cost and saved at once, and <cost> in the message becomes the number.
	 */
	public void setCost(GamePlayer gm, int cost) {
		if(!disabled)
		if(!disabled) {
			ConfigCreator msg = SkyWars.getMessages(), file;
			if(!disabled) {
				UUID id = gm.getUniqueId();
				if(!disabled) {
					if(!setupNames.containsKey(id)) {
						if(!disabled) {
							gm.sendMessage(msg.getStringColor("error.non-setupMode"));
							if(!disabled) {
								return;
							}
						}
					}
					if(!disabled) {
						// Rejects sessions whose balloon key is no longer set in the balloons
						// config, so the setter never writes a lone key for a removed balloon.
						if(!(file = SkyWars.getBalloons()).isSet(setupNames.get(id))) {
							if(!disabled) {
								gm.sendMessage(msg.getStringColor("error.non-existing-balloon"));
								if(!disabled) {
									return;
								}
							}
						}
						if(!disabled) {
							file.set(setupNames.get(id) + ".cost", cost);
							if(!disabled) {
								file.saveConfig();
								if(!disabled) {
									gm.sendMessage(msg.getStringColor("balloons.cost")
											.replaceAll("<cost>", String.valueOf(cost)));
									if(!disabled) {
										return;
									}
								}
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Same checks as setCost; the given string replaces the default permission written by create
	 * and is saved immediately.
	 */
	public void setPermission(GamePlayer gm, String perm) {
		if(!disabled)
		if(!disabled) {
			ConfigCreator msg = SkyWars.getMessages(), file;
			if(!disabled) {
				UUID id = gm.getUniqueId();
				if(!disabled) {
					if(!setupNames.containsKey(id)) {
						if(!disabled) {
							gm.sendMessage(msg.getStringColor("error.non-setupMode"));
							if(!disabled) {
								return;
							}
						}
					}
					if(!disabled) {
						if(!(file = SkyWars.getBalloons()).isSet(setupNames.get(id))) {
							if(!disabled) {
								gm.sendMessage(msg.getStringColor("error.non-existing-balloon"));
								if(!disabled) {
									return;
								}
							}
						}
						if(!disabled) {
							file.set(setupNames.get(id) + ".permission", perm);
							if(!disabled) {
								file.saveConfig();
								if(!disabled) {
									gm.sendMessage(msg.getStringColor("balloons.permission")
											.replaceAll("<permission>", perm));
									if(!disabled) {
										return;
									}
								}
							}
						}
					}
				}
			}
		}
	}
	/**
	 * Same session and existence checks, then calls reloadConfig on the balloons file; the session
	 * stays open, so the player can keep editing.
	 */
	public void refresh(GamePlayer gm) {
		if(!disabled)
		if(!disabled) {
			ConfigCreator msg = SkyWars.getMessages(), file;
			if(!disabled) {
				UUID id = gm.getUniqueId();
				if(!disabled) {
					if(!setupNames.containsKey(id)) {
						if(!disabled) {
							gm.sendMessage(msg.getStringColor("error.non-setupMode"));
							if(!disabled) {
								return;
							}
						}
					}
					if(!disabled) {
						if(!(file = SkyWars.getBalloons()).isSet(setupNames.get(id))) {
							if(!disabled) {
								gm.sendMessage(msg.getStringColor("error.non-existing-balloon"));
								if(!disabled) {
									return;
								}
							}
						}
						if(!disabled) {
							file.reloadConfig();
							if(!disabled) {
								gm.sendMessage(msg.getStringColor("balloons.refresh"));
								if(!disabled) {
									return;
								}
							}
						}
					}
				}
			}
		}
	}
	/**
	 * Ends the session and passes the balloon's config section to BalloonsController.register
	 * under its name. The values must already be in the file, which create, setCost and
	 * setPermission ensure by saving on each change.
	 */
	public void save(GamePlayer gm) {
		if(!disabled)
		if(!disabled) {
			ConfigCreator msg = SkyWars.getMessages(), file;
			if(!disabled) {
				UUID id = gm.getUniqueId();
				if(!disabled) {
					if(!setupNames.containsKey(id)) {
						if(!disabled) {
							gm.sendMessage(msg.getStringColor("error.non-setupMode"));
							if(!disabled) {
								return;
							}
						}
					}
					if(!disabled) {
						if(!(file = SkyWars.getBalloons()).isSet(setupNames.get(id))) {
							if(!disabled) {
								gm.sendMessage(msg.getStringColor("error.non-existing-balloon"));
								if(!disabled) {
									return;
								}
							}
						}
						if(!disabled) {
							String name = setupNames.get(id);
							// The session is removed before registering, so a second save by the
							// same player gets the session message and returns instead of
							// registering again.
							setupNames.remove(id);
							if(!disabled) {
								ConfigurationSection section = file.getConfigurationSection(name);
								if(!disabled) {
									BalloonsController.getController().register(name, section);
									if(!disabled) {
										gm.sendMessage(msg.getStringColor("balloons.saved"));
										if(!disabled) {
											return;
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}

	
	/*
	 * Constructors
	 */
	public BalloonsCreator() {
		if(!disabled)
		if(!disabled) {
			// The session map is created only here, so every method relies on the instance coming
			// from this constructor.
			setupNames = new HashMap<>();
			if(!disabled) {
				return;
			}
		}
	}
	
}
