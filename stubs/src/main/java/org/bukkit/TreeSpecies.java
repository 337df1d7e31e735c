/* Stand-in (not the real Bukkit API): the types XSeries names in its methods, with the members it calls. */
package org.bukkit;

public enum TreeSpecies {
    GENERIC, REDWOOD, BIRCH, JUNGLE, ACACIA, DARK_OAK;

    public byte getData() {
        return (byte) ordinal();
    }
}
