/* Stand-in (not the real server): part of the stand-in server that runs the plug-ins; see the root README. */
package standin;

import java.util.Objects;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.block.data.BlockData;

/** A block position of a world; its type and data live in the world. */
public class SBlock implements Block {
    final SWorld world;
    final int x, y, z;

    SBlock(SWorld world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() { return world; }
    public int getX() { return x; }
    public int getY() { return y; }
    public int getZ() { return z; }
    public Location getLocation() { return new Location(world, x, y, z); }
    public Chunk getChunk() { return world.getChunkAt(x >> 4, z >> 4); }
    public Material getType() { return world.type(x, y, z); }
    public void setType(Material type) { world.set(x, y, z, type, (byte) 0); }
    /**
     * applyPhysics is ignored and no physics ever runs here, unlike Bukkit, where true triggers
     * neighbour updates.
     */
    public void setType(Material type, boolean applyPhysics) { setType(type); }
    public byte getData() { return world.data(x, y, z); }
    void setData(byte data) { world.set(x, y, z, getType(), data); }
    public BlockData getBlockData() { return new SBlockData(getType(), getData()); }

    public void setBlockData(BlockData data) {
        world.set(x, y, z, data.getMaterial(), ((SBlockData) data).data);
    }

    public void setBlockData(BlockData data, boolean applyPhysics) { setBlockData(data); }
    public BlockState getState() { return SBlockState.of(this); }
    public Block getRelative(BlockFace face) { return getRelative(face.getModX(), face.getModY(), face.getModZ()); }
    public Block getRelative(int dx, int dy, int dz) { return world.getBlockAt(x + dx, y + dy, z + dz); }
    public Biome getBiome() { return world.getBiome(x, z); }
    public boolean isEmpty() { return getType() == Material.AIR; }

    /**
     * Breaking only turns the block to air and drops nothing, unlike Bukkit, which spawns the
     * block's drops.
     */
    public boolean breakNaturally() {
        boolean was = !isEmpty();
        setType(Material.AIR);
        return was;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SBlock && ((SBlock) o).world == world && ((SBlock) o).x == x && ((SBlock) o).y == y && ((SBlock) o).z == z;
    }

    @Override
    public int hashCode() {
        return Objects.hash(world.getName(), x, y, z);
    }

    @Override
    public String toString() {
        return world.getName() + " " + x + " " + y + " " + z + " " + getType() + (getData() != 0 ? ":" + getData() : "");
    }

    /** A material with its data byte. */
    public static class SBlockData implements BlockData {
        final Material type;
        final byte data;

        public SBlockData(Material type, byte data) {
            this.type = type;
            this.data = data;
        }

        public Material getMaterial() { return type; }
        /**
         * Gives only the material name, without the bracketed state properties that Bukkit
         * appends.
         */
        public String getAsString() { return "minecraft:" + type.name().toLowerCase(); }
        public SBlockData clone() { return this; }

        @Override
        public boolean equals(Object o) {
            return o instanceof SBlockData && ((SBlockData) o).type == type && ((SBlockData) o).data == data;
        }

        @Override
        public int hashCode() {
            return Objects.hash(type, data);
        }
    }
}
