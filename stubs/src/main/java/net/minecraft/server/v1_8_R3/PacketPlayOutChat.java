/* Stand-in (not the real server): the 1.8 chat packet; type 1 is a system message, 2 the action bar. */
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutChat implements Packet {

    private final IChatBaseComponent component;
    private final byte type;

    public PacketPlayOutChat(IChatBaseComponent component) {
        this(component, (byte) 1);
    }

    public PacketPlayOutChat(IChatBaseComponent component, byte type) {
        this.component = component;
        this.type = type;
    }

    @Override
    public String toString() {
        return "PacketPlayOutChat type=" + type + " " + component;
    }
}
