/* Stand-in (not the real server): the 1.15 server's handle of a player, with its connection. */
package net.minecraft.server.v1_15_R1;

public class EntityPlayer {

    public PlayerConnection playerConnection;

    public EntityPlayer(org.bukkit.entity.Player player) {
        playerConnection = new PlayerConnection(player);
    }
}
