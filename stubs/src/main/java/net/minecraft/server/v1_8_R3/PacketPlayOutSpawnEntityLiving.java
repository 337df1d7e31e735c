/* Stand-in (not the real server): the 1.8 packet that spawns a living entity on the client, carrying the entity's state when made. */
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutSpawnEntityLiving extends standin.Nms.SpawnLiving implements Packet {

    public PacketPlayOutSpawnEntityLiving(EntityArmorStand entity) {
        super(entity);
    }
}
