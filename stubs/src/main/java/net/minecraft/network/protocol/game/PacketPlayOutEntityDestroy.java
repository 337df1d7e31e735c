/* Stand-in (not the real server): the 1.17 packet that removes entities from the client by id. */
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public class PacketPlayOutEntityDestroy extends standin.Nms.Destroy implements Packet {

    public PacketPlayOutEntityDestroy(int... ids) {
        super(ids);
    }
}
