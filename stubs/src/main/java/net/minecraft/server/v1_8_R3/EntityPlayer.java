/* Stand-in (not the real server): the 1.8 server's handle of a player, with its connection. */
package net.minecraft.server.v1_8_R3;

public class EntityPlayer extends Entity {

    public PlayerConnection playerConnection;

    public EntityPlayer(org.bukkit.entity.Player player) {
        super(player);
        playerConnection = new PlayerConnection(player);
    }
}
