/*
 * Server-version-specific helpers; SkyWars loads the matching nms.<version>.NMSHandler at start.
 */
package com.twitter.g25kubi.skywars.api;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.generator.ChunkGenerator;

/**
 * Every method here is one whose form differs between server versions; TrailsCreator, for one,
 * reaches the loaded handler through SkyWars.getNMS().
 */
public interface NMS {

    boolean isLegacy();
    void sendJsonMessage(Player player, String messages);
    void sendTitle(Player player, String title, String subtitle);
    void sendActionbar(Player player, String message);
    void sendParticle(Location location, String particle, int amount, float offsetX, float offsetY, float offsetZ, float speed);
    /**
     * TrailsCreator.setType asks this before it stores a trail type, and refuses the name with an
     * invalid-argument message when it returns false.
     */
    boolean valueOfParticle(String particle);
    ChunkGenerator getChunkGenerator();
    void setRule(World world, String rule, String bool);
    void removeAI(Entity entity);
}
