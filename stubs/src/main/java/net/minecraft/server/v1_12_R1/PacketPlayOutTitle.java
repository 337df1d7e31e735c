/* Stand-in (not the real server): the 1.12 title packet, carrying a title or subtitle text or the fade-in, stay and fade-out ticks. */
package net.minecraft.server.v1_12_R1;

public class PacketPlayOutTitle implements Packet {

    private final EnumTitleAction action;
    private final IChatBaseComponent text;
    private final int fadeIn;
    private final int stay;
    private final int fadeOut;

    public PacketPlayOutTitle(EnumTitleAction action, IChatBaseComponent text) {
        this(action, text, -1, -1, -1);
    }

    public PacketPlayOutTitle(EnumTitleAction action, IChatBaseComponent text, int fadeIn, int stay, int fadeOut) {
        this.action = action;
        this.text = text;
        this.fadeIn = fadeIn;
        this.stay = stay;
        this.fadeOut = fadeOut;
    }

    @Override
    public String toString() {
        return "PacketPlayOutTitle " + action + " "
                + (action == EnumTitleAction.TIMES ? fadeIn + " " + stay + " " + fadeOut : text);
    }

    public enum EnumTitleAction {
        TITLE, SUBTITLE, TIMES
    }
}
