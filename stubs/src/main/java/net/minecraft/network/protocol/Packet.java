/* Stand-in (not the real server): a packet of the 1.17 server internals; its toString is what the console prints when it is sent. */
package net.minecraft.network.protocol;

public interface Packet {
}
