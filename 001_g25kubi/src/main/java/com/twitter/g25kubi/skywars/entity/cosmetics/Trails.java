package com.twitter.g25kubi.skywars.entity.cosmetics;

import com.twitter.g25kubi.skywars.SkyWars;

import org.bukkit.entity.Projectile;
import org.bukkit.scheduler.BukkitRunnable;

public class Trails extends Cosmetics{

    final String type;

    public Trails(String subname, int id, int cost, String permission, String trail) {
        super(subname, id, cost, permission);
        // Upper-cased so the particle name passed to sendParticle doesn't depend on config casing.
        this.type = trail.toUpperCase();
    }

    /**
     * Gets the trail type
     * @return Trail type
     */
    public String getType() {
        return this.type;
    }

    /**
     * Summons the trail of the projectile
     * @param projectile Projectile where this trail will appear
     */
    public void summon(Projectile projectile) {
        // Reschedules itself every 3 ticks (0.15 s at 20 TPS), sending 2 particles each time,
        // until the projectile lands or is dead.
        if(!projectile.isOnGround() && !projectile.isDead()) {
            new BukkitRunnable() {
                @Override
                public void run() {
                    SkyWars.getNMS().sendParticle(projectile.getLocation(), type , 2,0f,0f,0f,0f);
                    summon(projectile);
                }
            }.runTaskLater(SkyWars.getSkywars(), 3L);
        }
    }

}
