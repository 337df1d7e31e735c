/* Stand-in (not the real server): the 1.8 particle packet. */
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutWorldParticles implements Packet {

    private final String text;

    public PacketPlayOutWorldParticles(EnumParticle particle, boolean longDistance, float x, float y, float z,
            float offsetX, float offsetY, float offsetZ, float speed, int count, int... data) {
        text = "PacketPlayOutWorldParticles " + particle + " count=" + count + " at " + x + "," + y + "," + z;
    }

    @Override
    public String toString() {
        return text;
    }
}
