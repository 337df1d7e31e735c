/* Stand-in (not the real server): an armor stand of the 1.12 server internals, as a hologram line uses it. */
package net.minecraft.server.v1_12_R1;

public class EntityArmorStand {

    private static int entityCount;

    private final int id = ++entityCount;
    private final WorldServer world;
    private final double x;
    private final double y;
    private final double z;
    private String customName;
    private boolean customNameVisible;
    private boolean invisible;
    private boolean noGravity;

    public EntityArmorStand(WorldServer world, double x, double y, double z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int getId() {
        return id;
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

    public void setNoGravity(boolean noGravity) {
        this.noGravity = noGravity;
    }

    @Override
    public String toString() {
        return "id=" + id + " name=" + customName + " nameVisible=" + customNameVisible + " invisible=" + invisible
                + " noGravity=" + noGravity + " at " + world + " " + x + "," + y + "," + z;
    }
}
