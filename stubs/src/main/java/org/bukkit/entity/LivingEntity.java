/* Stand-in (not the real Bukkit API): written from the plug-ins' calls; see stubs/README in the root README. */
package org.bukkit.entity;

import java.util.Collection;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.projectiles.ProjectileSource;

public interface LivingEntity extends Damageable, ProjectileSource {
    boolean addPotionEffect(PotionEffect effect);
    boolean addPotionEffect(PotionEffect effect, boolean force);
    void removePotionEffect(PotionEffectType type);
    boolean hasPotionEffect(PotionEffectType type);
    Collection<PotionEffect> getActivePotionEffects();
    EntityEquipment getEquipment();
    Player getKiller();
    boolean hasAI();
    void setAI(boolean ai);
    boolean isLeashed();
    Entity getLeashHolder();
    boolean setLeashHolder(Entity holder);
    Block getTargetBlock(Set<Material> transparent, int maxDistance);
    double getEyeHeight();
    Location getEyeLocation();
    void setCanPickupItems(boolean pickup);
    int getNoDamageTicks();
    void setNoDamageTicks(int ticks);
    <T extends Projectile> T launchProjectile(Class<? extends T> projectile);
}
