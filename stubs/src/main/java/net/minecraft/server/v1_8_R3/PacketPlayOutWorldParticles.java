/* Stand-in (not the real server): the 1.8 particle packet. */
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutWorldParticles extends standin.Nms.Particles implements Packet {

    public PacketPlayOutWorldParticles(EnumParticle particle, boolean longDistance, float x, float y, float z,
            float offsetX, float offsetY, float offsetZ, float speed, int count, int... data) {
        // Drops offsets, speed, data and longDistance.
        super(particle, x, y, z, count);
    }
}
