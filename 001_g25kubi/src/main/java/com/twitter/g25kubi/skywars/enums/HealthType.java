/*
 * Health presets with display names; NOBODY displays as "Default".
 */
package com.twitter.g25kubi.skywars.enums;

public enum HealthType {
    NORMAL("Normal"),
    DOUBLE("Double"),
    TRIPLE("Triple"),
    NOBODY("Default");

    private final String name;

    HealthType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
