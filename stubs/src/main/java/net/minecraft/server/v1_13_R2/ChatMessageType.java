/* Stand-in (not the real server): where the 1.13 client shows a chat packet's text. */
package net.minecraft.server.v1_13_R2;

public enum ChatMessageType {
    SYSTEM, GAME_INFO
}
