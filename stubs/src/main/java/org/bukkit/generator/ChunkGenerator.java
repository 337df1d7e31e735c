/* Stand-in (not the real Bukkit API): written from the plug-ins' calls; see stubs/README in the root README. */
package org.bukkit.generator;

import java.util.Random;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Biome;

/** A plug-in's world generator; the stand-in asks it for the chunks near the spawn when it makes a world. */
public abstract class ChunkGenerator {

    public ChunkData generateChunkData(World world, Random random, int x, int z, BiomeGrid biome) {
        return createChunkData(world);
    }

    protected final ChunkData createChunkData(World world) {
        return standin.SWorld.chunkData(world);
    }

    public interface BiomeGrid {
        Biome getBiome(int x, int z);
        void setBiome(int x, int z, Biome bio);
    }

    public interface ChunkData {
        void setBlock(int x, int y, int z, Material material);
        Material getType(int x, int y, int z);
        int getMaxHeight();
    }
}
