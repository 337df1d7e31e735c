/* Stand-in (not the real server): the 1.12 chat packet; GAME_INFO shows the text in the action bar. */
package net.minecraft.server.v1_12_R1;

public class PacketPlayOutChat implements Packet {

    private final IChatBaseComponent component;
    private final ChatMessageType type;

    public PacketPlayOutChat(IChatBaseComponent component) {
        this(component, ChatMessageType.SYSTEM);
    }

    public PacketPlayOutChat(IChatBaseComponent component, ChatMessageType type) {
        this.component = component;
        this.type = type;
    }

    @Override
    public String toString() {
        return "PacketPlayOutChat type=" + type + " " + component;
    }
}
