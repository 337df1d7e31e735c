/* Stand-in (not the real server): the 1.8 packet that removes entities from the client by id. */
package net.minecraft.server.v1_8_R3;

import java.util.Arrays;

public class PacketPlayOutEntityDestroy implements Packet {

    private final String text;

    public PacketPlayOutEntityDestroy(int... ids) {
        text = "PacketPlayOutEntityDestroy " + Arrays.toString(ids);
    }

    @Override
    public String toString() {
        return text;
    }
}
