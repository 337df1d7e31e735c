/* Stand-in (not the real server): an armor stand of the 1.8 server internals, as a hologram line uses it. */
package net.minecraft.server.v1_8_R3;

public class EntityArmorStand extends Entity {

    private final WorldServer world;
    private final double x;
    private final double y;
    private final double z;
    private String customName;
    private boolean customNameVisible;
    private boolean invisible;
    private boolean gravity = true;

    public EntityArmorStand(WorldServer world, double x, double y, double z) {
        super(null);
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    public void setCustomNameVisible(boolean customNameVisible) {
        this.customNameVisible = customNameVisible;
    }

    public void setInvisible(boolean invisible) {
        this.invisible = invisible;
    }

    public void setGravity(boolean gravity) {
        this.gravity = gravity;
    }

    @Override
    public String toString() {
        return "id=" + getId() + " name=" + customName + " nameVisible=" + customNameVisible + " invisible=" + invisible
                + " gravity=" + gravity + " at " + world + " " + x + "," + y + "," + z;
    }
}
