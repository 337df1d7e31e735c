package com.twitter.g25kubi.skywars.entity.cosmetics;

import com.twitter.g25kubi.skywars.SkyWars;

import org.bukkit.event.Listener;

public class Perks extends Cosmetics implements Listener {

    /**
     * The level starts at 0, and setLevel does not check it against maxLevel.
     */
    private int level;

    private final int maxLevel;

    public Perks(String subname, int id, int cost, String permission, int maxLevel) {
        super(subname, id, cost, permission);
        this.maxLevel = maxLevel;

        // Each instance registers itself as a listener, so every Perks created stays registered
        // with the plugin.
        SkyWars.getSkywars().getServer().getPluginManager().registerEvents(this, SkyWars.getSkywars());
    }

    /**
     * Gets the perk level
     * @return Perk level
     */
    public int getLevel() {
        return this.level;
    }

    /**
     * Sets the current perk level
     * @param level Perk level
     */
    public void setLevel(int level) {
        this.level = level;
    }

}
