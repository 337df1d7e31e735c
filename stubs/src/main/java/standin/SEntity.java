/* Stand-in (not the real server): part of the stand-in server that runs the plug-ins; see the root README. */
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.Plugin;
import org.bukkit.util.Vector;

/** An entity in a world of the stand-in server. */
public class SEntity implements Entity {
    private static final AtomicInteger IDS = new AtomicInteger(1);
    protected final StandInServer server;
    private final UUID uuid;
    private final int id = IDS.getAndIncrement();
    private final EntityType type;
    protected Location location;
    private final Map<String, List<MetadataValue>> metadata = new HashMap<>();
    private Vector velocity = new Vector(0, 0, 0);
    private float fallDistance;
    private int fireTicks;
    private boolean silent, dead, nameVisible, onGround;
    private String customName;
    private Entity passenger;
    private EntityDamageEvent lastDamage;

    public SEntity(StandInServer server, EntityType type, UUID uuid, Location location) {
        this.server = server;
        this.type = type;
        this.uuid = uuid;
        this.location = location == null ? null : location.clone();
    }

    public UUID getUniqueId() { return uuid; }
    public int getEntityId() { return id; }
    public String getName() { return customName != null ? customName : type.name(); }
    public EntityType getType() { return type; }
    public Location getLocation() { return location.clone(); }
    public World getWorld() { return location.getWorld(); }
    public Server getServer() { return server; }

    /**
     * Always returns true, while Bukkit refuses to teleport a dead entity or one carrying a
     * passenger.
     */
    public boolean teleport(Location to) {
        SWorld from = (SWorld) getWorld();
        location = to.clone();
        if (from != to.getWorld()) {
            from.entities.remove(this);
            ((SWorld) to.getWorld()).entities.add(this);
        }
        return true;
    }

    public boolean teleport(Entity destination) { return teleport(destination.getLocation()); }

    public void remove() {
        dead = true;
        ((SWorld) getWorld()).entities.remove(this);
    }

    public boolean isDead() { return dead; }
    public boolean isOnGround() { return onGround; }
    public void setOnGround(boolean onGround) { this.onGround = onGround; }
    void setDead(boolean dead) { this.dead = dead; }
    public boolean isValid() { return !dead; }
    /**
     * Returns the stored vector itself, so changing it changes the entity's velocity; Bukkit
     * returns a new vector on each call.
     */
    public Vector getVelocity() { return velocity; }
    public void setVelocity(Vector velocity) { this.velocity = velocity; }
    public float getFallDistance() { return fallDistance; }
    public void setFallDistance(float distance) { this.fallDistance = distance; }
    public int getFireTicks() { return fireTicks; }
    public void setFireTicks(int ticks) { this.fireTicks = ticks; }
    public boolean isSilent() { return silent; }
    public void setSilent(boolean silent) { this.silent = silent; }
    public String getCustomName() { return customName; }
    public void setCustomName(String name) { this.customName = name; }
    public void setCustomNameVisible(boolean visible) { this.nameVisible = visible; }
    public Entity getPassenger() { return passenger; }
    public boolean setPassenger(Entity passenger) { this.passenger = passenger; return true; }

    public List<Entity> getNearbyEntities(double x, double y, double z) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : ((SWorld) getWorld()).entities) {
            Location l = e.getLocation();
            if (e != this && Math.abs(l.getX() - location.getX()) <= x && Math.abs(l.getY() - location.getY()) <= y && Math.abs(l.getZ() - location.getZ()) <= z) out.add(e);
        }
        return out;
    }

    public EntityDamageEvent getLastDamageCause() { return lastDamage; }
    public void setLastDamageCause(EntityDamageEvent event) { this.lastDamage = event; }

    /**
     * Each call appends, so setting a key twice keeps both values, unlike Bukkit, which replaces
     * the value from the same plugin.
     */
    public void setMetadata(String key, MetadataValue value) {
        metadata.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
    }

    public List<MetadataValue> getMetadata(String key) { return metadata.getOrDefault(key, new ArrayList<>()); }
    public boolean hasMetadata(String key) { return metadata.containsKey(key); }
    /**
     * The owner is ignored and every plugin's values under the key go, where Bukkit removes only
     * that owner's.
     */
    public void removeMetadata(String key, Plugin owner) { metadata.remove(key); }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + getName() + "#" + id + "}";
    }
}
