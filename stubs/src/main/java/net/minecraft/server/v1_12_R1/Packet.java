/* Stand-in (not the real server): a packet of the 1.12 server internals; its toString is what the console prints when it is sent. */
package net.minecraft.server.v1_12_R1;

public interface Packet {
}
