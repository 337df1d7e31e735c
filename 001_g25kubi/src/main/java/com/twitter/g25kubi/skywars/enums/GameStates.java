/*
 * Phases a game can be in, each paired with a display name that getName returns.
 */
package com.twitter.g25kubi.skywars.enums;

public enum GameStates {
    WAITING("Waiting"),
    STARTING("Starting"),
    PREGAME("Pregame"),
    PLAYING("Playing"),
    ENDING("Ending"),
    DISABLED("Disabled");

    private final String name;

    GameStates(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
