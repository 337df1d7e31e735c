/* Stand-in (not the real server): the 1.15 packet that removes entities from the client by id. */
package net.minecraft.server.v1_15_R1;

public class PacketPlayOutEntityDestroy extends standin.Nms.Destroy implements Packet {

    public PacketPlayOutEntityDestroy(int... ids) {
        super(ids);
    }
}
