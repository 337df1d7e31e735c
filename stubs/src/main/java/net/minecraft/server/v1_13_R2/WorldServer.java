/* Stand-in (not the real server): the 1.13 server's handle of a world. */
package net.minecraft.server.v1_13_R2;

public class WorldServer {

    private final org.bukkit.World world;

    public WorldServer(org.bukkit.World world) {
        this.world = world;
    }

    @Override
    public String toString() {
        return world.getName();
    }
}
