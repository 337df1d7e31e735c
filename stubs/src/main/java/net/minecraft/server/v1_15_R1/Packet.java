/* Stand-in (not the real server): a packet of the 1.15 server internals; its toString is what the console prints when it is sent. */
package net.minecraft.server.v1_15_R1;

public interface Packet {
}
