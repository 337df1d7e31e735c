/* Stand-in (not the real Bukkit API): written from the plug-ins' calls; see stubs/README in the root README. */
package org.bukkit.block;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;

public interface Block {
    World getWorld();
    int getX();
    int getY();
    int getZ();
    Location getLocation();
    Chunk getChunk();
    Material getType();
    void setType(Material type);
    void setType(Material type, boolean applyPhysics);
    byte getData();
    BlockData getBlockData();
    void setBlockData(BlockData data);
    void setBlockData(BlockData data, boolean applyPhysics);
    BlockState getState();
    Block getRelative(BlockFace face);
    Block getRelative(int x, int y, int z);
    Biome getBiome();
    boolean isEmpty();
    boolean breakNaturally();
}
