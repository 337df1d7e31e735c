/*
 * Weather presets with display names; NOBODY displays as "Default".
 */
package com.twitter.g25kubi.skywars.enums;

public enum WeatherType {
    SUNNY("Sunny"),
    RAIN("Rain"),
    THUNDER("Thunder"),
    NOBODY("Default");

    private final String name;

    WeatherType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
