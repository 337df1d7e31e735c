/* Stand-in (not the real server): a packet of the 1.13 server internals; its toString is what the console prints when it is sent. */
package net.minecraft.server.v1_13_R2;

public interface Packet {
}
