/* Stand-in (not the real server): where the 1.12 client shows a chat packet's text. */
package net.minecraft.server.v1_12_R1;

public enum ChatMessageType {
    SYSTEM, GAME_INFO
}
