/*
 * Base for timed game events; each holds its game, an enabled flag, a name and a countdown timer.
 * update lowers the timer by one per call and stops at zero, while start and stop come from
 * subclasses. The name chooses the message keys for sendTitle, so subclasses set it in their
 * constructors before sendTitle can run.
 */
package com.twitter.g25kubi.skywars.game.events;

import com.twitter.g25kubi.skywars.SkyWars;
import com.twitter.g25kubi.skywars.creator.ConfigCreator;
import com.twitter.g25kubi.skywars.game.Game;

public abstract class GameEvents {

    private Game game;

    protected String name;
    protected boolean enabled;
    protected int timer;

    public GameEvents(Game game, boolean enabled) {
        this.game = game;
        this.enabled = enabled;
    }

    public abstract void start();

    public abstract void stop();

    protected void sendTitle() {
        ConfigCreator messages = SkyWars.getMessages();
        // For name "refill" the keys are titles.refill.title and titles.refill.subtitle, and the
        // title goes to the game's current players.
        game.sendTitle(game.getPlayers(),
                messages.getStringColor("titles."+this.name+".title"),
                messages.getStringColor("titles."+this.name+".subtitle")
                );
    }

    public Game getGame() {
        return this.game;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
    	this.name = name;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTimer(int timer) {
        this.timer = timer;
    }

    public int getTimer() {
		return timer;
	}

    public void update() {
        if(timer > 0) {
            this.timer--;
        }
    }
}
