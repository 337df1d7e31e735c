package com.twitter.g25kubi.mineit.util;

import org.bukkit.Location;

/**
 * The block region between two corners, whichever way round they were clicked.
 */
public class Cuboid {
    private final Location high;
    private final Location low;

    public Cuboid(Location high, Location low) {
        this.high = high;
        this.low = low;
    }

    /**
     * True if the location is in the corners' world and inside the region on every axis, edges
     * included. A missing corner or world (a mine still in setup) contains nothing.
     */
    public boolean contains(Location location) {
        if (high == null || low == null || high.getWorld() == null || low.getWorld() == null)
            return false;
        if (!high.getWorld().equals(location.getWorld()) || !low.getWorld().equals(location.getWorld()))
            return false;
        return between(location.getBlockX(), high.getBlockX(), low.getBlockX())
                && between(location.getBlockY(), high.getBlockY(), low.getBlockY())
                && between(location.getBlockZ(), high.getBlockZ(), low.getBlockZ());
    }

    private static boolean between(int value, int a, int b) {
        return value >= Math.min(a, b) && value <= Math.max(a, b);
    }
}
