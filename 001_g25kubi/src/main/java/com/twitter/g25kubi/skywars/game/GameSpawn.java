/*
 * Holds one spawn point of a game together with a used flag and the cage cosmetic placed there.
 */
package com.twitter.g25kubi.skywars.game;

import com.twitter.g25kubi.skywars.entity.cosmetics.Cages;

import org.bukkit.Location;

public class GameSpawn {
    
    private Location spawn;
    private boolean used;
    private Cages cage;
    
    public GameSpawn(final Location spawn, final boolean used) {
        // Shifts half a block on X and Z to centre the spawn on the block; cloning leaves the
        // caller's Location unchanged, while setSpawn stores its argument without this offset.
        this.spawn = spawn.clone().add(0.5, 0.0, 0.5);
        this.used = used;
    }
    
    public Location getSpawn() {
        return this.spawn;
    }
    
    public void setSpawn(final Location spawn) {
        this.spawn = spawn;
    }
    
    public boolean isUsed() {
        return this.used;
    }
    
    public void setUsed(final boolean used) {
        this.used = used;
    }
    
    public Cages getCage() {
        return this.cage;
    }
    
    public void setCage(final Cages cage) {
        this.cage = cage;
    }
}
