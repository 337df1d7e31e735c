/*
 * Shows floating text to a single player by building one invisible armor stand per line, with its
 * custom name visible, and sending spawn packets only to that player. The stands are stacked
 * downward from the set location. setLocation and setLines must be called before the first show,
 * because show builds the stands only when none exist and reuses them afterward. destroy sends
 * destroy packets for the same stands, so the client removes exactly what show spawned.
 */
package com.twitter.g25kubi.nms.v1_17_R1;

import com.google.gson.JsonPrimitive;
import com.twitter.g25kubi.skywars.api.Holo;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.IChatBaseComponent;
import net.minecraft.network.protocol.game.PacketPlayOutEntityDestroy;
import net.minecraft.network.protocol.game.PacketPlayOutSpawnEntityLiving;
import net.minecraft.world.entity.decoration.EntityArmorStand;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_17_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_17_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class Hologram implements Holo {

    private Location location;
    private List<String> lines;
    private List<EntityArmorStand> stands;
    /**
     * Vertical gap between lines in blocks.
     */
    private double distance;
    /**
     * Number of downward steps taken during the current create, used to move the location back up.
     */
    private int count;

    public Hologram() {

        this.stands = new ArrayList<>();
        this.distance = 0.25d;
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
        for (String text : lines) {
            EntityArmorStand stand = new EntityArmorStand(((CraftWorld) location.getWorld()).getHandle(), location.getX(), location.getY(), location.getZ());
            // The line is quoted as a JSON string, so a quote or backslash in it stays text.
            IChatBaseComponent comp = IChatBaseComponent.ChatSerializer.a("{\"text\": " + new JsonPrimitive(text) + "}");
            stand.setCustomName(comp);
            stand.setCustomNameVisible(true);
            stand.setInvisible(true);
            stand.setNoGravity(false);
            this.stands.add(stand);
            // The caller's Location object is changed in place. For example, three lines at y=70
            // put stands at 70, 69.75 and 69.5, leave the location at 69.25, and the loop below
            // adds 0.25 three times to return it to 70.
            this.location.subtract(0, this.distance, 0);
            this.count++;
        }

        // move the shared location back up to where the first line started
        for (int i = 0; i < this.count; i++) {
            this.location.add(0, this.distance, 0);
        }

        // Reset so a later create counts from zero.
        this.count = 0;
    }

    @Override
    public void show(Player player) {
        // Later calls resend the same stand entity IDs, so destroy can still match them.
        if (this.stands.isEmpty()) this.create(player);
        for (EntityArmorStand stand : stands) {
            PacketPlayOutSpawnEntityLiving packetPlayOutSpawnEntityLiving = new PacketPlayOutSpawnEntityLiving(stand);
            ((CraftPlayer) player).getHandle().b.sendPacket(packetPlayOutSpawnEntityLiving);
        }

    }

    @Override
    public void destroy(Player player) {
        for (EntityArmorStand stand : stands) {
            PacketPlayOutEntityDestroy packetPlayOutEntityDestroy = new PacketPlayOutEntityDestroy(new int[]{stand.getId()});
            ((CraftPlayer) player).getHandle().b.sendPacket(packetPlayOutEntityDestroy);
        }

    }

    /**
     * The copy has none of this hologram's location, lines or stands.
     */
    public Hologram copy(){
        return new Hologram();
    }

    @Override
    public Holo clone() {
        return copy();
    }
}
