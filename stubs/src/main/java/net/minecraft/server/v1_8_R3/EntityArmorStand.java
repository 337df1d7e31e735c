/* Stand-in (not the real server): an armor stand of the 1.8 server internals, as a hologram line uses it. */
package net.minecraft.server.v1_8_R3;

public class EntityArmorStand extends standin.Nms.ArmorStand<String> {

    public EntityArmorStand(WorldServer world, double x, double y, double z) {
        super(world, x, y, z, "gravity", true);
    }

    public void setGravity(boolean gravity) {
        flag = gravity;
    }
}
