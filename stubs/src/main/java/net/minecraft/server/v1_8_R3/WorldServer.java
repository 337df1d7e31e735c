/* Stand-in (not the real server): the 1.8 server's handle of a world. */
package net.minecraft.server.v1_8_R3;

public class WorldServer extends standin.Nms.World {

    public WorldServer(org.bukkit.World world) {
        super(world);
    }
}
