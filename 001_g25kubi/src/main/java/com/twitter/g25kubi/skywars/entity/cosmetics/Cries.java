package com.twitter.g25kubi.skywars.entity.cosmetics;

import com.twitter.g25kubi.skywars.entity.GamePlayer;
import com.twitter.g25kubi.skywars.utilities.xseries.XSound;

public class Cries extends Cosmetics {

    private final XSound sound;

    public Cries(String subname, int id, int cost, String permission, String sound) {
        super(subname, id, cost, permission);
        // An unknown sound name throws IllegalArgumentException, so a bad entry fails when the cry
        // is built.
        this.sound = XSound.valueOf(sound);
    }

    /**
     * Gets the sound of the cry
     * @return Sound of the cry
     */
    public XSound getSound() {
        return this.sound;
    }

    /**
     * Plays the sound
     * @param gamePlayer Player who'll hear the sound
     */
    public void playSound(GamePlayer gamePlayer) {
        // Only this player hears it, at their own location, with volume and pitch 1.
        gamePlayer.getPlayer().playSound(gamePlayer.getLocation(), sound.parseSound(), 1.0f, 1.0f);
    }

}
