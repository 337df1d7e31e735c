/* Stand-in (not the real server): the 1.8 title packet, carrying a title or subtitle text or the fade-in, stay and fade-out ticks. */
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutTitle extends standin.Nms.Title implements Packet {

    public PacketPlayOutTitle(EnumTitleAction action, IChatBaseComponent text) {
        this(action, text, -1, -1, -1);
    }

    public PacketPlayOutTitle(EnumTitleAction action, IChatBaseComponent text, int fadeIn, int stay, int fadeOut) {
        super(action, text, fadeIn, stay, fadeOut);
    }

    public enum EnumTitleAction {
        TITLE, SUBTITLE, TIMES
    }
}
