/* Stand-in (not the real server): the 1.17 packet that spawns a living entity on the client, carrying the entity's state when made. */
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.decoration.EntityArmorStand;

public class PacketPlayOutSpawnEntityLiving extends standin.Nms.SpawnLiving implements Packet {

    public PacketPlayOutSpawnEntityLiving(EntityArmorStand entity) {
        super(entity);
    }
}
