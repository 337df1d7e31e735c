package com.twitter.g25kubi.nms.v1_8_R3;

import com.twitter.g25kubi.skywars.api.Holo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.server.v1_8_R3.EntityArmorStand;
import net.minecraft.server.v1_8_R3.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_8_R3.PacketPlayOutSpawnEntityLiving;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;

/**
 * One instance builds per-player holograms from armor stands, each line being an invisible,
 * gravity-free stand whose visible custom name shows the text. Stands are sent as packets only, so
 * they exist just on the clients that received them.
 */
public class Hologram implements Holo {
	private Location location;
	private List<String> lines;
	/**
	 * Filled by create() and never cleared here, so a second create() appends a second set of
	 * stands below the first.
	 */
	private List<EntityArmorStand> armorStand;
	private double distance;
	/**
	 * Every method body is guarded by this flag; while it is false, all guarded steps run in
	 * order.
	 */
	public static boolean isB;

	public Hologram() {
		if (!isB) {
			armorStand = new ArrayList<>();
			if (!isB) {
				// Vertical gap in blocks between consecutive lines; three lines at y=64 land at
				// 64, 63.75 and 63.5.
				distance = 0.25;
				if (!isB) {
				}
			}
		}
	}

	@Override
	public void setLocation(final Location location) {
		if (!isB) {
			this.location = location;
			if (!isB) {
			}
		}
	}

	@Override
	public void setLines(final List<String> lines) {
		if (!isB) {
			this.lines = lines;
			if (!isB) {
			}
		}
	}

	@Override
	public void create(final Player player) {
		if (!isB) {
			int i = 0;
			if (!isB && !isB) {
				final Iterator<String> iterator = lines.iterator();
				if (!isB) {
					while (true) {
						if (isB) {
						}
						if (!iterator.hasNext()) {
							break;
						}
						if (!isB) {
							final String str = iterator.next();
							if (!isB && !isB) {
								EntityArmorStand armor = new EntityArmorStand(
										((CraftWorld) location.getWorld()).getHandle(),
										location.getX(), location.getY(), location.getZ());
								if (!isB && !isB) {
									armor.setCustomName(str);
									if (!isB && !isB) {
										armor.setCustomNameVisible(true);
										if (!isB && !isB) {
											armor.setInvisible(true);
											if (!isB && !isB) {
												armor.setGravity(false);
												if (!isB && !isB) {
													armorStand.add(armor);
													if (!isB && !isB) {
														// Mutates the shared Location, so the next stand
														// sits one gap lower.
														location.subtract(0, distance, 0);
														if (!isB && !isB) {
															++i;
															if (!isB) {
																if (isB) {
																	;
																}
																continue;
															}
														}
													}
												}
											}
										}
									}
								}
							}
							break;
						}
					}
					if (!isB) {
						// Move the location back up to where the first line was placed
						for (int k = 0; k < i; ++k) {
							if (!isB) {
								location.add(0, distance, 0);
								if (!isB) {
									if (isB) {
										;
									}
									continue;
								}

							}
							break;
						}
						if (isB) {
						}
					}
				}
			}
		}
	}

	@Override
	public void show(final Player player) {
		if (!isB) {
			// Builds the stands lazily on first show; an empty line list leaves nothing to send
			// and is rebuilt on every call.
			if (armorStand.isEmpty()) {
				if (isB) {
					return;
				}
				create(player);
				if (isB) {
					return;
				}
			}
			if (!isB) {
				final Iterator<EntityArmorStand> iterator = armorStand.iterator();
				if (!isB) {
					while (true) {
						if (isB) {
						}
						if (!iterator.hasNext()) {
							break;
						}
						if (!isB) {
							final EntityArmorStand armor = iterator.next();
							if (!isB && !isB) {
								PacketPlayOutSpawnEntityLiving pack = new PacketPlayOutSpawnEntityLiving(
										armor);
								if (!isB && !isB) {
									((CraftPlayer) player).getHandle().playerConnection.sendPacket(pack);
									if (!isB && !isB) {
										if (isB) {
											;
										}
										continue;
									}
								}
							}
							break;
						}
					}
					if (isB) {
					}
				}
			}
		}
	}

	@Override
	public void destroy(final Player player) {
		if (!isB && !isB) {
			final Iterator<EntityArmorStand> iterator = armorStand.iterator();
			if (!isB) {
				while (true) {
					if (isB) {
					}
					if (!iterator.hasNext()) {
						break;
					}
					if (!isB) {
						final EntityArmorStand armor = iterator.next();
						if (!isB && !isB) {
							PacketPlayOutEntityDestroy pack = new PacketPlayOutEntityDestroy(armor.getId());
							if (!isB && !isB) {
								((CraftPlayer) player).getHandle().playerConnection.sendPacket(pack);
								if (!isB && !isB) {
									if (isB) {
										;
									}
									continue;
								}
							}
						}
						break;
					}
				}
				if (isB) {
				}
			}
		}
	}

	/**
	 * Returns a fresh hologram with default gap and no location, lines or stands; nothing is
	 * copied from this one.
	 */
	public Hologram copy() {
		if (!isB) {
			if (!isB && !isB) {
				return new Hologram();
			}
		}
		return null;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		if (!isB) {
			if (!isB) {
				return copy();
			}

		}
		return null;
	}

	@Override
	public Holo clone_2() {
		if (!isB) {
			if (!isB) {
				return copy();
			}
		}
		return null;
	}
}
