/*
 * Builds a floating text display from invisible, named armor stands, one per line, stacked
 * downward from a start point. Each stand is sent to one player as a spawn packet and removed with
 * a destroy packet; none is added to the server world. setLocation and setLines must be called
 * before create or show. The stand list is filled once and reused for every later show and
 * destroy.
 */
package com.twitter.g25kubi.nms.v1_13_R2;

import com.twitter.g25kubi.skywars.api.Holo;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.v1_13_R2.EntityArmorStand;
import net.minecraft.server.v1_13_R2.IChatBaseComponent;
import net.minecraft.server.v1_13_R2.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_13_R2.PacketPlayOutSpawnEntityLiving;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_13_R2.CraftWorld;
import org.bukkit.craftbukkit.v1_13_R2.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class Hologram implements Holo {
    
    public Hologram() {
        armorStand = new ArrayList<>();
        distance = .25d;
        count = 0;
    }

    @Override public void setLocation(Location location) {
        this.location = location;
    }

    @Override public void setLines(List<String> lines) {
        this.lines = lines;
    }
    
    @Override public void create(Player p) {
        for (String line : lines) {
            EntityArmorStand as = new EntityArmorStand(((CraftWorld)location.getWorld()).getHandle(), location.getX(), location.getY(), location.getZ());
            // Backslashes are doubled first so the backslashes added before quotes are not doubled
            // again, which keeps the JSON text literal valid.
            String escaped = line.replace("\\", "\\\\").replace("\"", "\\\"");
            IChatBaseComponent chat = IChatBaseComponent.ChatSerializer.a("{\"text\": \"" + escaped + "\"}");
            as.setCustomName(chat);
            as.setCustomNameVisible(true);
            as.setInvisible(true);
            as.setNoGravity(false);
            armorStand.add(as);
            // Each line sits 0.25 below the previous one: three lines start at y, y-0.25 and
            // y-0.5. This moves the caller's own Location object.
            location.subtract(0d, distance, 0d);
            ++count;
        }
        // move the shared location back up to where it started
        for (int i = 0; i < count; i++)
            location.add(0d, distance, 0d);
        // The loop above adds back every step, so the location ends where it started and count is
        // zeroed for the next create.
        count = 0;
    }

    @Override public void show(Player p) {
        // Stands are built only on the first show, so changing the lines afterwards has no effect.
        // Calling create directly appends a second set.
        if (armorStand.isEmpty()) create(p);
        for (EntityArmorStand as : armorStand) {
            PacketPlayOutSpawnEntityLiving packetAs = new PacketPlayOutSpawnEntityLiving(as);
            ((CraftPlayer)p).getHandle().playerConnection.sendPacket(packetAs);
        }
    }

    /**
     * The list is kept, so a later show sends the same entity ids again.
     */
    @Override public void destroy(Player p) {
        for (EntityArmorStand as : armorStand) {
            PacketPlayOutEntityDestroy packet = new PacketPlayOutEntityDestroy(as.getId());
            ((CraftPlayer)p).getHandle().playerConnection.sendPacket(packet);
        }
    }
    
    /**
     * The new hologram has no location or lines, so setLocation and setLines are needed before it
     * is shown.
     */
    public Hologram copy() {
        return new Hologram();
    }
    
    @Override public Holo clone() {
        return copy();
    }
    
    private Location location;
    private List<String> lines;
    private List<EntityArmorStand> armorStand; // armorstand for each lines
    
    private double distance;
    private int count;
}
