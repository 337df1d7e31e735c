/* Stand-in (not the real server): part of the stand-in server that runs the plug-ins; see the root README. */
package standin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/** A living entity: health, potion effects, equipment, AI, leash; damage goes through the damage events. */
public class SLiving extends SEntity implements org.bukkit.entity.LivingEntity {
    protected double health = 20, maxHealth = 20;
    protected final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();
    private boolean ai = true;
    private int noDamageTicks;
    private Entity leashHolder;
    protected Player killer;
    private final ItemStack[] equipment = new ItemStack[5];

    public SLiving(StandInServer server, EntityType type, UUID uuid, Location location) {
        super(server, type, uuid, location);
    }

    public double getHealth() { return health; }

    public void setHealth(double health) {
        if (health < 0 || health > maxHealth) throw new IllegalArgumentException("Health must be between 0 and " + maxHealth + ", but was " + health);
        this.health = health;
        if (health == 0 && this instanceof SPlayer) die();
    }

    public double getMaxHealth() { return maxHealth; }
    public void setMaxHealth(double health) { this.maxHealth = health; this.health = Math.min(this.health, health); }

    public void damage(double amount) { damage(new EntityDamageEvent(this, DamageCause.CUSTOM, amount)); }

    public void damage(double amount, Entity source) {
        damage(new EntityDamageByEntityEvent(source, this, source instanceof Projectile ? DamageCause.PROJECTILE : DamageCause.ENTITY_ATTACK, amount));
    }

    /** Fires the event; unless it is cancelled the damage is taken, and at no health the entity dies. */
    public void damage(EntityDamageEvent event) {
        if (isDead()) return;
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) return;
        setLastDamageCause(event);
        if (event instanceof EntityDamageByEntityEvent) {
            Entity by = ((EntityDamageByEntityEvent) event).getDamager();
            if (by instanceof Projectile && ((Projectile) by).getShooter() instanceof Player) by = (Player) ((Projectile) by).getShooter();
            killer = by instanceof Player ? (Player) by : null;
        } else {
            killer = null;
        }
        health = Math.max(0, health - event.getFinalDamage());
        if (health <= 0) die();
    }

    protected void die() {
        // Only the entity's removal: no EntityDeathEvent is fired and nothing drops, unlike the
        // server, where a dying mob fires that event with its drops.
        remove();
    }

    public boolean addPotionEffect(PotionEffect effect) { return addPotionEffect(effect, false); }

    public boolean addPotionEffect(PotionEffect effect, boolean force) {
        // The force flag is ignored and the effect always replaces any of its type, whereas
        // without force Bukkit keeps a stronger effect already there and returns false.
        effects.put(effect.getType(), effect);
        return true;
    }

    public void removePotionEffect(PotionEffectType type) { effects.remove(type); }
    public boolean hasPotionEffect(PotionEffectType type) { return effects.containsKey(type); }
    public Collection<PotionEffect> getActivePotionEffects() { return new ArrayList<>(effects.values()); }
    public Player getKiller() { return killer; }
    public boolean hasAI() { return ai; }
    public void setAI(boolean ai) { this.ai = ai; }
    public boolean isLeashed() { return leashHolder != null; }
    public Entity getLeashHolder() { return leashHolder; }
    public boolean setLeashHolder(Entity holder) { this.leashHolder = holder; return true; }
    /**
     * The same eye height for every living entity, where the server's depends on the entity's
     * type.
     */
    public double getEyeHeight() { return 1.62; }
    public Location getEyeLocation() { return getLocation().add(0, getEyeHeight(), 0); }
    /**
     * Empty body: the setting is not kept.
     */
    public void setCanPickupItems(boolean pickup) { }
    public int getNoDamageTicks() { return noDamageTicks; }
    public void setNoDamageTicks(int ticks) { noDamageTicks = ticks; }

    /** The first non-air block along the line of sight (the air block at the end if none). */
    public Block getTargetBlock(Set<Material> transparent, int maxDistance) {
        Location eye = getLocation().add(0, getEyeHeight(), 0);
        org.bukkit.util.Vector d = eye.getDirection();
        Block last = eye.getBlock();
        for (double t = 0; t <= maxDistance; t += 0.1) {
            Block b = eye.clone().add(d.getX() * t, d.getY() * t, d.getZ() * t).getBlock();
            last = b;
            if (transparent == null ? b.getType() != Material.AIR : !transparent.contains(b.getType())) return b;
        }
        return last;
    }

    public <T extends Projectile> T launchProjectile(Class<? extends T> type) {
        T p = getWorld().spawn(getLocation().add(0, getEyeHeight(), 0), type);
        p.setShooter(this);
        p.setVelocity(getLocation().getDirection());
        return p;
    }

    /**
     * The equipment lives in this entity's own array, so for a player it is apart from his
     * inventory, while on the server a player's equipment is his inventory.
     */
    public EntityEquipment getEquipment() {
        return new EntityEquipment() {
            public ItemStack getItemInHand() { return equipment[0]; }
            public void setItemInHand(ItemStack item) { equipment[0] = item; }
            public ItemStack getHelmet() { return equipment[4]; }
            public void setHelmet(ItemStack item) { equipment[4] = item; }
            public ItemStack[] getArmorContents() { return new ItemStack[]{equipment[1], equipment[2], equipment[3], equipment[4]}; }
            public void setArmorContents(ItemStack[] items) { System.arraycopy(items, 0, equipment, 1, Math.min(4, items.length)); }
        };
    }
}
