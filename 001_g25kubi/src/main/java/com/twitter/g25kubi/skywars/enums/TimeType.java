/*
 * Time-of-day presets with display names; NOBODY displays as "Default".
 */
package com.twitter.g25kubi.skywars.enums;

public enum TimeType {
    DAY("Day"),
    SUNSET("Sunset"),
    NIGHT("Night"),
    NOBODY("Default");

    private final String name;

    TimeType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
