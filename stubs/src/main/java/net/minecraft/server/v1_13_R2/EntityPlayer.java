/* Stand-in (not the real server): the 1.13 server's handle of a player, with its connection. */
package net.minecraft.server.v1_13_R2;

public class EntityPlayer {

    public PlayerConnection playerConnection;

    public EntityPlayer(org.bukkit.entity.Player player) {
        playerConnection = new PlayerConnection(player);
    }
}
