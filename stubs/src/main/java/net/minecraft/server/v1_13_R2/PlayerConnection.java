/* Stand-in (not the real server): a player's connection in the 1.13 server internals; each packet sent is printed on the console. */
package net.minecraft.server.v1_13_R2;

public class PlayerConnection extends standin.Nms.Connection<Packet> {

    public PlayerConnection(org.bukkit.entity.Player player) {
        super(player);
    }
}
