/*
 * Shows a floating multi-line text to single players by building one invisible, gravity-free armor
 * stand per text line, each with its name visible, stacked downward from a set location. The
 * location and lines must be set before the first show, which builds the stands once and then
 * sends each player one spawn packet per stand. destroy sends destroy packets for those same
 * stands.
 */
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

public class Hologram implements Holo {
	private Location location;
	private List<String> lines;
	/**
	 * Built once and reused by show and destroy, so both work on the same entity ids.
	 */
	private List<EntityArmorStand> armorStand;
	/**
	 * Vertical gap in blocks between lines.
	 */
	private double distance;

	public Hologram() {
		armorStand = new ArrayList<>();
		distance = 0.25;
	}

	@Override
	public void setLocation(final Location location) {
		this.location = location;
	}

	@Override
	public void setLines(final List<String> lines) {
		this.lines = lines;
	}

	@Override
	public void create(final Player player) {
		int i = 0;
		final Iterator<String> iterator = lines.iterator();
		while (iterator.hasNext()) {
			final String str = iterator.next();
			// Each stand goes at the current location, so three lines starting at y=70 land at 70,
			// 69.75 and 69.5.
			EntityArmorStand armor = new EntityArmorStand(
					((CraftWorld) location.getWorld()).getHandle(),
					location.getX(), location.getY(), location.getZ());
			armor.setCustomName(str);
			armor.setCustomNameVisible(true);
			armor.setInvisible(true);
			armor.setGravity(false);
			armorStand.add(armor);
			// This shifts the object given to setLocation in place, which is why the loop below
			// moves it back.
			location.subtract(0, distance, 0);
			++i;
		}
		// Move the location back up to where the first line was placed
		for (int k = 0; k < i; ++k) {
			location.add(0, distance, 0);
		}
	}

	@Override
	public void show(final Player player) {
		// The stands are built only on the first call and are then shared by every later player.
		if (armorStand.isEmpty()) {
			create(player);
		}
		final Iterator<EntityArmorStand> iterator = armorStand.iterator();
		while (iterator.hasNext()) {
			final EntityArmorStand armor = iterator.next();
			PacketPlayOutSpawnEntityLiving pack = new PacketPlayOutSpawnEntityLiving(
					armor);
			((CraftPlayer) player).getHandle().playerConnection.sendPacket(pack);
		}
	}

	@Override
	public void destroy(final Player player) {
		final Iterator<EntityArmorStand> iterator = armorStand.iterator();
		while (iterator.hasNext()) {
			final EntityArmorStand armor = iterator.next();
			// Stands are removed by entity id, so only ones spawned through show on this instance
			// are hit.
			PacketPlayOutEntityDestroy pack = new PacketPlayOutEntityDestroy(armor.getId());
			((CraftPlayer) player).getHandle().playerConnection.sendPacket(pack);
		}
	}

	/**
	 * The new hologram has no location, lines or stands.
	 */
	public Hologram copy() {
		return new Hologram();
	}

	@Override
	public Holo clone() {
		return copy();
	}
}
