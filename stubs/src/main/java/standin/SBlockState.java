/* Stand-in (not the real server): part of the stand-in server that runs the plug-ins; see the root README. */
package standin;

import java.util.Arrays;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.block.Chest;
import org.bukkit.block.DoubleChest;
import org.bukkit.block.Sign;
import org.bukkit.block.data.BlockData;
import org.bukkit.inventory.Inventory;
import org.bukkit.material.MaterialData;

/** A snapshot of a block; update() writes it back. Chests and signs have their own kind. */
public class SBlockState implements BlockState {
    protected final SBlock block;
    protected Material type;
    protected byte data;

    SBlockState(SBlock block) {
        this.block = block;
        this.type = block.getType();
        this.data = block.getData();
    }

    static BlockState of(SBlock block) {
        String name = block.getType().name();
        // Only chests, trapped chests and signs get their own state here; other blocks that Bukkit
        // gives a specific state, such as furnaces, get a plain one.
        if (name.equals("CHEST") || name.equals("TRAPPED_CHEST")) return new SChest(block);
        if (name.endsWith("SIGN")) return new SSign(block);
        return new SBlockState(block);
    }

    public Block getBlock() { return block; }
    public World getWorld() { return block.world; }
    public Location getLocation() { return block.getLocation(); }
    public Chunk getChunk() { return block.getChunk(); }
    public Material getType() { return type; }
    public void setType(Material type) { this.type = type; }
    public BlockData getBlockData() { return new SBlock.SBlockData(type, data); }

    public void setBlockData(BlockData d) {
        type = d.getMaterial();
        data = ((SBlock.SBlockData) d).data;
    }

    public MaterialData getData() {
        return type.name().endsWith("SIGN") ? new org.bukkit.material.Sign(type, data) : new MaterialData(type, data);
    }

    public void setData(MaterialData d) { data = d.getData(); }
    public byte getRawData() { return data; }
    public void setRawData(byte data) { this.data = data; }
    public boolean update() { return update(false); }
    public boolean update(boolean force) { return update(force, true); }

    /**
     * applyPhysics is ignored, as this stub runs no physics.
     */
    public boolean update(boolean force, boolean applyPhysics) {
        if (!force && block.getType() != type) return false;
        block.world.set(block.x, block.y, block.z, type, data);
        return true;
    }

    static class SChest extends SBlockState implements Chest {
        SChest(SBlock block) {
            super(block);
        }

        public Inventory getBlockInventory() { return block.world.chest(block); }

        /** With a chest of the same kind beside it, the double chest's inventory. */
        public Inventory getInventory() {
            for (BlockFace f : new BlockFace[]{BlockFace.WEST, BlockFace.NORTH, BlockFace.EAST, BlockFace.SOUTH}) {
                SBlock other = (SBlock) block.getRelative(f);
                if (other.getType() == type) {
                    boolean first = f == BlockFace.EAST || f == BlockFace.SOUTH;
                    Inventory mine = getBlockInventory(), theirs = block.world.chest(other);
                    SInventory.Double inv = new SInventory.Double(null, first ? mine : theirs, first ? theirs : mine);
                    inv.setHolder(new DoubleChest(inv));
                    return inv;
                }
            }
            return getBlockInventory();
        }

        /**
         * Always null here, unlike Bukkit, which returns a name set on the chest.
         */
        public String getCustomName() { return null; }
    }

    static class SSign extends SBlockState implements Sign {
        private final String[] lines;

        SSign(SBlock block) {
            super(block);
            lines = block.world.sign(block).clone();
        }

        public String[] getLines() { return lines.clone(); }
        public String getLine(int index) { return lines[index]; }
        public void setLine(int index, String line) { lines[index] = line; }

        @Override
        public boolean update(boolean force, boolean applyPhysics) {
            if (!super.update(force, applyPhysics)) return false;
            System.arraycopy(lines, 0, block.world.sign(block), 0, 4);
            return true;
        }

        @Override
        public String toString() {
            return Arrays.toString(lines);
        }
    }
}
