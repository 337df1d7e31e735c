/*
 * Holds one mine's region, regen delay and whitelist, plus a map of block locations whose original
 * type and data were recorded by add. Each record carries a countdown that a periodic task reads.
 * stop puts every recorded block back and empties the map.
 */
package com.twitter.g25kubi.mineit.mine;

import com.twitter.g25kubi.mineit.util.BlockIt;
import com.twitter.g25kubi.mineit.util.Cuboid;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;

public class Mine {
    private final String name;
    private final Cuboid cuboid;
    private final int timer;
    private final List<Material> whitelist;
    /**
     * Keyed by block location, so there is at most one record per location.
     */
    private final Map<Location, BlockIt> cache;

    public Mine(String name, Cuboid cuboid, int timer, List<Material> whitelist) {
        this.name = name;
        this.cuboid = cuboid;
        this.timer = timer;
        this.whitelist = whitelist;
        this.cache = new HashMap<>();
    }

    public String getName() {
        return name;
    }

    public Cuboid getCuboid() {
        return cuboid;
    }

    public int getTimer() {
        return timer;
    }

    public Map<Location, BlockIt> getCache() {
        return cache;
    }

    public List<Material> getWhitelist() {
        return whitelist;
    }

    public void add(Block block) {
        Location location = block.getLocation();
        Material material = block.getType();
        BlockData blockData = block.getBlockData();
        // put replaces any record already at this location, resetting its countdown to timer and
        // overwriting the stored type with the block's current one.
        cache.put(location, new BlockIt(timer, material, blockData));
    }

    public void stop() {
        for (Iterator<Map.Entry<Location, BlockIt>> iterator = cache.entrySet().iterator(); iterator.hasNext();) {
            Map.Entry<Location, BlockIt> next = iterator.next();
            BlockIt blockIt = next.getValue();
            Block block = next.getKey().getBlock();
            block.setType(blockIt.getMaterial());
            block.setBlockData(blockIt.getBlockData());
            block.getState().update();
        }
        // Clearing after the loop, rather than removing entries while iterating, leaves the map
        // empty once every block has been restored.
        cache.clear();
    }

}
