package com.twitter.g25kubi.skywars.utilities;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

/**
 * A box between two corners given in any order.
 */
public class Cuboid {

    private final World world;
    private final int minX, minY, minZ;
    private final int maxX, maxY, maxZ;

    public Cuboid(Location high, Location low) {
        this.world = high.getWorld();
        this.minX = Math.min(high.getBlockX(), low.getBlockX());
        this.minY = Math.min(high.getBlockY(), low.getBlockY());
        this.minZ = Math.min(high.getBlockZ(), low.getBlockZ());
        this.maxX = Math.max(high.getBlockX(), low.getBlockX());
        this.maxY = Math.max(high.getBlockY(), low.getBlockY());
        this.maxZ = Math.max(high.getBlockZ(), low.getBlockZ());
    }

    /**
     * Checks the world, x and z only: a player below the box is still inside, so the callers can
     * tell a fall into the void by comparing his y with getLowPoints.
     */
    public boolean contains(Location location) {
        return location.getWorld().equals(world)
                && location.getBlockX() >= minX && location.getBlockX() <= maxX
                && location.getBlockZ() >= minZ && location.getBlockZ() <= maxZ;
    }

    public Location getLowPoints() {
        return new Location(world, minX, minY, minZ);
    }

    /**
     * Sets every block of the box to air.
     */
    public void clear() {
        for (int x = minX; x <= maxX; x++) {
            for (int y = minY; y <= maxY; y++) {
                for (int z = minZ; z <= maxZ; z++) {
                    world.getBlockAt(x, y, z).setType(Material.AIR);
                }
            }
        }
    }
}
