/* Stand-in (not the real server): the 1.8 chat packet; type 1 is a system message, 2 the action bar. */
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutChat extends standin.Nms.Chat implements Packet {

    public PacketPlayOutChat(IChatBaseComponent component) {
        this(component, (byte) 1);
    }

    public PacketPlayOutChat(IChatBaseComponent component, byte type) {
        super(component, type);
    }
}
