/* Stand-in (not the real server): an armor stand of the 1.15 server internals, as a hologram line uses it. */
package net.minecraft.server.v1_15_R1;

public class EntityArmorStand extends standin.Nms.ArmorStand<IChatBaseComponent> {

    public EntityArmorStand(WorldServer world, double x, double y, double z) {
        super(world, x, y, z, "noGravity", false);
    }

    public void setNoGravity(boolean noGravity) {
        flag = noGravity;
    }
}
