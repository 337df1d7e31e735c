/*
 * One-shot event that switches the game's chests to the refill type, shows the refill title to the
 * game's players and then disables itself, so the same instance does not fire again.
 */
package com.twitter.g25kubi.skywars.game.events;

import com.twitter.g25kubi.skywars.enums.ChestType;
import com.twitter.g25kubi.skywars.game.Game;

public class ChestRefillEvent extends GameEvents implements Cloneable {

	public ChestRefillEvent(Game game, boolean enabled) {
        super(game, enabled);
        this.name = "refill";
    }

	/**
	 * Copy constructor behind clone: keeps the game, enabled flag and remaining timer.
	 */
	public ChestRefillEvent(ChestRefillEvent e) {
		super(e.getGame(), e.isEnabled());
		this.name = "refill";
		this.setTimer(e.getTimer());
	}

    @Override
    public void start() {
        this.getGame().setChestType(ChestType.REFILL);
        this.sendTitle();
        this.setEnabled(false);
    }

    @Override
    public void stop() {
    }

	@Override
	public ChestRefillEvent clone() {
		return new ChestRefillEvent(this);
	}
}
