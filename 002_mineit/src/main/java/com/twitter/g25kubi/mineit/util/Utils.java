package com.twitter.g25kubi.mineit.util;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.Location;

public class Utils {

    /**
     * Converts a location to a string of world name, x, y, z, yaw and pitch joined by single
     * spaces, the order getLocation reads them.
     */
    public static String toLocation(Location location) {
        return location.getWorld().getName() + " " + location.getX() + " " + location.getY() + " " + location.getZ() + " " + location.getYaw() + " " + location.getPitch();
    }

    /**
     * Gets a location from a string made by toLocation. Null or fewer than six parts gives null;
     * if the world is not loaded, the Location has no world.
     */
    public static Location getLocation(String path) {
        if (path == null)
            return null;
        String[] split = path.split(" ");
        if (split.length < 6)
            return null;
        return new Location(Bukkit.getWorld(split[0]), Double.parseDouble(split[1]), Double.parseDouble(split[2]), Double.parseDouble(split[3]), Float.parseFloat(split[4]), Float.parseFloat(split[5]));
    }

    public static void delete(File file) {
        file.delete();
    }
}
