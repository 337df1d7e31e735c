/*
 * One-shot event that spawns an ender dragon at the game's spectator location, tags it with plugin
 * metadata and disables itself; stop removes that dragon.
 */
package com.twitter.g25kubi.skywars.game.events;

import com.twitter.g25kubi.skywars.SkyWars;
import com.twitter.g25kubi.skywars.game.Game;

import org.bukkit.entity.EnderDragon;
import org.bukkit.metadata.FixedMetadataValue;

public class EnderDragonEvent extends GameEvents implements Cloneable {

    private EnderDragon dragon;

    public EnderDragonEvent(Game game, boolean enabled) {
        super(game, enabled);
        this.name = "dragon";
    }

    public EnderDragonEvent(EnderDragonEvent e) {
		super(e.getGame(), e.isEnabled());
		this.name = "dragon";
		this.setTimer(e.getTimer());
	}

    @Override
    public void start() {
        this.sendTitle();

        Game game = this.getGame();

        dragon = game.getGameMap().getWorld().spawn(game.getSpectator(), EnderDragon.class);
        // Fixed metadata owned by the plugin, keyed owo_dragon, marks this entity as the event's
        // dragon.
        dragon.setMetadata("owo_dragon", new FixedMetadataValue(SkyWars.getSkywars(), "owo_dragon"));
        // Integer.MAX_VALUE no-damage ticks keeps the dragon in its invulnerability window for
        // practically the whole game.
        dragon.setNoDamageTicks(Integer.MAX_VALUE);
        this.setEnabled(false);
    }

    @Override
    public void stop() {
        // The field is null until start has run, so stopping an event that never started does
        // nothing.
        if(dragon != null) {
            dragon.remove();
        }
    }

	@Override
	public EnderDragonEvent clone() {
		return new EnderDragonEvent(this);
	}
}
