/*
 * Describes a hologram shown per player: set its location and text lines, then create, show or
 * destroy it for one player, or clone it.
 */
package com.twitter.g25kubi.skywars.api;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public interface Holo extends Cloneable {

    void setLocation(Location location);
    void setLines(List<String> lines);
    void create(Player player);
    void show(Player player);
    void destroy(Player player);

    Holo clone();
}
