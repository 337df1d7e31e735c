/* Stand-in (not the real Bukkit API): the types XSeries names in its methods, with the members it calls. */
package org.bukkit;

public enum DyeColor {
    WHITE, ORANGE, MAGENTA, LIGHT_BLUE, YELLOW, LIME, PINK, GRAY, LIGHT_GRAY, CYAN, PURPLE, BLUE, BROWN, GREEN, RED, BLACK;

    public byte getWoolData() {
        return (byte) ordinal();
    }

    public byte getDyeData() {
        return (byte) (15 - ordinal());
    }
}
