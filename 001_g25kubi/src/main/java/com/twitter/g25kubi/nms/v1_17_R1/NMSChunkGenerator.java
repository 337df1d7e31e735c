/*
 * Generates chunks with no blocks set and marks every column of each chunk with the THE_VOID
 * biome, giving void worlds.
 */
package com.twitter.g25kubi.nms.v1_17_R1;

import java.util.Random;

import org.bukkit.World;
import org.bukkit.block.Biome;
import org.bukkit.generator.ChunkGenerator;

class NMSChunkGenerator extends ChunkGenerator {

    @Override
    public ChunkData generateChunkData(World world, Random random, int x, int z, BiomeGrid biome) {
        ChunkData cd = createChunkData(world);
        for(int X = 0; X < 16; X++){
            for(int Z = 0; Z < 16; Z++){
                // Runs over all 16 by 16 columns of the chunk.
                biome.setBiome(X, Z, Biome.THE_VOID);
            }
        }

        return cd;
    }

}
