/*
 * Solo or team play, each with a display name that getName returns.
 */
package com.twitter.g25kubi.skywars.enums;

public enum GameTypes {
    SOLO("Solo"),
    TEAM("Team");

    private final String name;

    GameTypes(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
