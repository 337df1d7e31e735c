/* Stand-in (not the real server): a packet of the 1.8 server internals; its toString is what the console prints when it is sent. */
package net.minecraft.server.v1_8_R3;

public interface Packet {
}
