/*
 * Records a block's original material and data together with a countdown that updateTime lowers by
 * one per call and never takes below 0.
 */
package com.twitter.g25kubi.mineit.util;

import org.bukkit.Material;
import org.bukkit.block.data.BlockData;

public class BlockIt {
    private int time;
    private final Material material;
    private final BlockData blockData;

    public BlockIt(int time, Material material, BlockData blockData) {
        this.time = time;
        this.material = material;
        this.blockData = blockData;
    }

    public int getTime() {
        return time;
    }

    public void updateTime() {
        if (time > 0)
            time--;
    }

    public Material getMaterial() {
        return material;
    }

    public BlockData getBlockData() {
        return blockData;
    }
}
