/* Stand-in (not the real server): part of the stand-in server that runs the plug-ins; see the root README. */
/* Stand-in (not the real Bukkit API): written from the plug-ins' calls; see stubs/README in the root README. */
package org.bukkit.material;

import org.bukkit.Material;
import org.bukkit.block.BlockFace;

/** A sign's legacy data: a wall sign's data byte is the way it faces (2 north, 3 south, 4 west, 5 east). */
public class Sign extends MaterialData {

    public Sign(Material type, byte data) {
        super(type, data);
    }

    public boolean isWallSign() {
        return getItemType().name().contains("WALL");
    }

    public BlockFace getFacing() {
        switch (getData()) {
            case 2: return BlockFace.NORTH;
            case 3: return BlockFace.SOUTH;
            case 4: return BlockFace.WEST;
            case 5: return BlockFace.EAST;
            default: return BlockFace.SOUTH;
        }
    }

    public BlockFace getAttachedFace() {
        return isWallSign() ? getFacing().getOppositeFace() : BlockFace.DOWN;
    }
}
