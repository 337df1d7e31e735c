/* Stand-in (not the real server): the 1.17 packet that removes entities from the client by id. */
package net.minecraft.network.protocol.game;

import java.util.Arrays;

import net.minecraft.network.protocol.Packet;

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
