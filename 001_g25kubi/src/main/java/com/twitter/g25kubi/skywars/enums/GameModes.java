/*
 * Arena modes; ArenaCmd accepts a mode only if its upper-cased text matches one of these.
 */
package com.twitter.g25kubi.skywars.enums;

public enum GameModes {
    NORMAL("Normal"),
    RANKED("Ranked");

    private final String name;

    GameModes(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
