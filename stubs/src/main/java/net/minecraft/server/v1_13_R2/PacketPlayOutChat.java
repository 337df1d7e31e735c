/* Stand-in (not the real server): the 1.13 chat packet; GAME_INFO shows the text in the action bar. */
package net.minecraft.server.v1_13_R2;

public class PacketPlayOutChat extends standin.Nms.Chat implements Packet {

    public PacketPlayOutChat(IChatBaseComponent component) {
        this(component, ChatMessageType.SYSTEM);
    }

    public PacketPlayOutChat(IChatBaseComponent component, ChatMessageType type) {
        super(component, type);
    }
}
