/* Stand-in (not the real server): an armor stand of the 1.12 server internals, as a hologram line uses it. */
package net.minecraft.server.v1_12_R1;

public class EntityArmorStand extends standin.Nms.ArmorStand<String> {

    public EntityArmorStand(WorldServer world, double x, double y, double z) {
        super(world, x, y, z, "noGravity", false);
    }

    public void setNoGravity(boolean noGravity) {
        flag = noGravity;
    }
}
