/*
 * Chest fill presets, each with a display name; NOBODY displays as "Default".
 */
package com.twitter.g25kubi.skywars.enums;

public enum ChestType {
    BASIC("Basic"),
    NORMAL("Normal"),
    INSANE("Insane"),
    REFILL("Refill"),
    NOBODY("Default");

    private final String name;

    ChestType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
