/*
 * Advances every mine's broken-block records on each run. A record whose countdown still equals
 * the mine's timer gets its block turned into the configured replacement material, and a record at
 * 0 gets its block restored and is removed.
 */
package com.twitter.g25kubi.mineit.util;

import com.twitter.g25kubi.mineit.MineIt;

import java.util.Iterator;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;

public class SyncTask implements Runnable {
    public MineIt mineIt;

    public SyncTask(MineIt mineIt) {
        this.mineIt = mineIt;
    }

    @Override
    public void run() {
        mineIt.getMineManager().getMines().forEach(mine -> {
            if (mine == null)
                return;
            for (Iterator<Map.Entry<Location, BlockIt>> iterator = mine.getCache().entrySet().iterator(); iterator.hasNext();) {
                Map.Entry<Location, BlockIt> next = iterator.next();
                BlockIt blockIt = next.getValue();
                Block block = next.getKey().getBlock();
                // With timer 3, the first run sets the replacement and counts down to 2, the next
                // two runs count down to 1 and 0, and the fourth run restores the block.
                if (blockIt.getTime() == mine.getTimer())
                    block.setType(Material.valueOf(mineIt.getConfig().getString("replacement-material").toUpperCase()));
                else if (blockIt.getTime() == 0) {
                    block.setType(blockIt.getMaterial());
                    block.setBlockData(blockIt.getBlockData());
                    block.getState().update();
                    // Removing through the iterator avoids a ConcurrentModificationException while
                    // looping over the map.
                    iterator.remove();
                }
                // A record removed just above already has time 0, so this call changes nothing for
                // it.
                blockIt.updateTime();
            }
        });
    }
}
