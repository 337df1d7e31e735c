/*
 * Shows floating text lines to one player by building one invisible armor stand per line with its
 * name visible, then sending spawn or destroy packets directly over that player's connection. Both
 * setLocation and setLines must be called before show or create, because create reads both. show
 * builds the stands only when the list is empty, so it reuses them on later calls, and later
 * changes to the location or lines do not reach stands that already exist. destroy sends a destroy
 * packet for each stand id but keeps the list.
 */
package com.twitter.g25kubi.nms.v1_15_R1;

import com.google.gson.JsonPrimitive;
import com.twitter.g25kubi.skywars.api.Holo;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.v1_15_R1.EntityArmorStand;
import net.minecraft.server.v1_15_R1.IChatBaseComponent;
import net.minecraft.server.v1_15_R1.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_15_R1.PacketPlayOutSpawnEntityLiving;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_15_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_15_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

@SuppressWarnings("deprecation")
public class Hologram implements Holo {

    private Location location;
    private List<String> lines;
    private List<EntityArmorStand> stands;
    /**
     * Vertical gap in blocks between consecutive lines, so four lines span 0.75 blocks below the
     * first.
     */
    private double distance;
    /**
     * Counts the downward steps taken in the current create call so they can be undone, then
     * returns to 0 for the next call.
     */
    private int count;

    public Hologram() {
        stands = new ArrayList<>();
        distance = 0.25D;
        count = 0;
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

        for (String line : lines) {

            EntityArmorStand as = new EntityArmorStand(((CraftWorld) location.getWorld()).getHandle(), location.getX(), location.getY(), location.getZ());
            // Wrapping the line in JsonPrimitive escapes quotes and backslashes, so any text
            // becomes a valid JSON string before it is parsed into a chat component.
            IChatBaseComponent icbc = IChatBaseComponent.ChatSerializer.a("{\"text\": " + new JsonPrimitive(line) + "}");
            as.setCustomName(icbc);
            as.setCustomNameVisible(true);
            as.setInvisible(true);
            as.setNoGravity(false);
            stands.add(as);
            // This changes the caller's Location object itself: with three lines at 0.25 the
            // stands sit at y, y-0.25 and y-0.5, and the location ends 0.75 lower until the loop
            // below restores it.
            location.subtract(0, distance, 0);
            count++;
        }

        // move the location back to where the first line was placed
        for (int i = 0; i < count; i++) {
            location.add(0, distance, 0);
        }

        count = 0;
    }

    @Override
    public void show(Player player) {

        // Stands are created only once, when the list is empty, so repeated calls do not duplicate
        // them.
        if (stands.isEmpty()) {
            create(player);
        }

        for (EntityArmorStand as : stands) {

            PacketPlayOutSpawnEntityLiving packet = new PacketPlayOutSpawnEntityLiving(as);
            ((CraftPlayer) player).getHandle().playerConnection.sendPacket(packet);
        }
    }

    @Override
    public void destroy(Player player) {

        for (EntityArmorStand as : stands) {

            PacketPlayOutEntityDestroy packet = new PacketPlayOutEntityDestroy(as.getId());
            ((CraftPlayer) player).getHandle().playerConnection.sendPacket(packet);
        }
    }

    public Hologram copy() {
        return new Hologram();
    }

    @Override
    public Holo clone() {
        return copy();
    }

}
