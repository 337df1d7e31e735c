/* Stand-in (not the real server): the 1.17 server's handle of a player, with its connection in field b. */
package net.minecraft.server.level;

import net.minecraft.server.network.PlayerConnection;

public class EntityPlayer {

    public PlayerConnection b;

    public EntityPlayer(org.bukkit.entity.Player player) {
        b = new PlayerConnection(player);
    }
}
