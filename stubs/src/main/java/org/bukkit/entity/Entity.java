/* Stand-in (not the real Bukkit API): written from the plug-ins' calls; see stubs/README in the root README. */
package org.bukkit.entity;

import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.metadata.Metadatable;
import org.bukkit.util.Vector;

public interface Entity extends Metadatable {
    UUID getUniqueId();
    int getEntityId();
    String getName();
    EntityType getType();
    Location getLocation();
    World getWorld();
    Server getServer();
    boolean teleport(Location location);
    boolean teleport(Entity destination);
    void remove();
    boolean isDead();
    boolean isOnGround();
    boolean isValid();
    Vector getVelocity();
    void setVelocity(Vector velocity);
    float getFallDistance();
    void setFallDistance(float distance);
    int getFireTicks();
    void setFireTicks(int ticks);
    boolean isSilent();
    void setSilent(boolean silent);
    String getCustomName();
    void setCustomName(String name);
    void setCustomNameVisible(boolean visible);
    Entity getPassenger();
    boolean setPassenger(Entity passenger);
    List<Entity> getNearbyEntities(double x, double y, double z);
    EntityDamageEvent getLastDamageCause();
    void setLastDamageCause(EntityDamageEvent event);
}
