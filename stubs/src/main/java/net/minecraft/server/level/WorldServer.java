/* Stand-in (not the real server): the 1.17 server's handle of a world. */
package net.minecraft.server.level;

public class WorldServer extends standin.Nms.World {

    public WorldServer(org.bukkit.World world) {
        super(world);
    }
}
