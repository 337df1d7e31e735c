/*
 * Shows floating text lines to a single player using invisible, name-visible armor stands that
 * exist only as packets sent to that player. The location and lines must be set first. create
 * builds one stand per line, stacking downward from the location, and show spawns them. create
 * runs on the first show if no stands exist yet. destroy removes the same stands from a player's
 * view.
 */
package com.twitter.g25kubi.nms.v1_12_R1;

import com.twitter.g25kubi.skywars.api.Holo;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.v1_12_R1.EntityArmorStand;
import net.minecraft.server.v1_12_R1.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_12_R1.PacketPlayOutSpawnEntityLiving;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class Hologram implements Holo {
    private Location location;
    private List<String> lines;
    /**
     * Filled by create and reused by later show and destroy calls, so the same entity ids are
     * spawned and removed.
     */
    private List<EntityArmorStand> armorStand;
    /**
     * Vertical gap between consecutive lines, in blocks.
     */
    private double distance;
    private int count;
    public Hologram() {
        this.armorStand = new ArrayList<>();
        this.distance = 0.25;
        this.count = 0;
    }
    @Override
    public void setLocation(Location location) {
        this.location = location;
    }
    @Override
    public void setLines(List<String> lines) {
        this.lines = lines;
    }
    @Override
    public void create(Player player) {
        // Each line moves the shared location down by distance, so with three lines at y=64 the
        // stands sit at 64, 63.75 and 63.5. Each call appends to armorStand, and a null lines list
        // throws here.
        for (String line: lines) {
            EntityArmorStand ars = new EntityArmorStand(((CraftWorld)location.getWorld()).getHandle(), location.getX(), location.getY(), location.getZ());
            ars.setCustomName(line);
            ars.setCustomNameVisible(true);
            ars.setInvisible(true);
            ars.setNoGravity(false);
            armorStand.add(ars);
            location.subtract(0, distance, 0);
            count++;
        }
        // move the location back up to where the first line was placed
        for (int i = 0; i < count; i++) {
            location.add(0, distance, 0);
        }
        count = 0;
    }
    @Override
    public void show(Player player) {
        // Stands are built only once, so repeated show calls do not stack duplicate lines.
        if (armorStand.isEmpty()) {
            create(player);
        }
        for (EntityArmorStand ars : armorStand) {
            PacketPlayOutSpawnEntityLiving spawn = new PacketPlayOutSpawnEntityLiving(ars);
            ((CraftPlayer) player).getHandle().playerConnection.sendPacket(spawn);
        }
    }
    @Override
    public void destroy(Player player) {
        for (EntityArmorStand ars : armorStand) {
            PacketPlayOutEntityDestroy destroy = new PacketPlayOutEntityDestroy(new int[]{ars.getId()});
            ((CraftPlayer) player).getHandle().playerConnection.sendPacket(destroy);
        }
    }
    public Hologram copy() {
        // The new hologram has no location or lines, so both must be set before create or show.
        return new Hologram();
    }
    @Override
    public Holo clone() {
        return copy();
    }
}
