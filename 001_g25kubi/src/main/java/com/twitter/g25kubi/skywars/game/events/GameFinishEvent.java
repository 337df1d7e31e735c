/*
 * One-shot event that ends the game via onGameEnd(null), shows the finish title and disables
 * itself.
 */
package com.twitter.g25kubi.skywars.game.events;

import com.twitter.g25kubi.skywars.game.Game;

public class GameFinishEvent extends GameEvents {
	
	public GameFinishEvent(Game game, boolean enabled) {
        super(game, enabled);
        this.name = "finish";
    }
	
	public GameFinishEvent(GameFinishEvent e) {
		super(e.getGame(), e.isEnabled());
		this.name = "finish";
		this.setTimer(e.getTimer());
	}

	@Override
	public void start() {
		// Ending comes before the title, so sendTitle sees the player list as it stands after
		// onGameEnd.
		this.getGame().onGameEnd(null);
		this.sendTitle();
		this.setEnabled(false);
	}
	
	@Override
	public void stop() {
		
	}

	@Override
	public GameFinishEvent clone() {
		return new GameFinishEvent(this);
	}
}
