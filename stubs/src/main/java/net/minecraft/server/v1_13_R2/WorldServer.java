/* Stand-in (not the real server): the 1.13 server's handle of a world. */
package net.minecraft.server.v1_13_R2;

public class WorldServer extends standin.Nms.World {

    public WorldServer(org.bukkit.World world) {
        super(world);
    }
}
