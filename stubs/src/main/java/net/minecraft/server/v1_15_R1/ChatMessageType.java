/* Stand-in (not the real server): where the 1.15 client shows a chat packet's text. */
package net.minecraft.server.v1_15_R1;

public enum ChatMessageType {
    SYSTEM, GAME_INFO
}
