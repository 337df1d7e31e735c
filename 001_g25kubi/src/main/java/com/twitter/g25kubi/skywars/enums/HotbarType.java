/*
 * Hotbar layouts by situation; unlike the other enums, these carry no display name.
 */
package com.twitter.g25kubi.skywars.enums;

public enum HotbarType {
    LOBBY, PLAYING, SPECTATOR
}
