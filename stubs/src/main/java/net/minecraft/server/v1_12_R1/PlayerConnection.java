/* Stand-in (not the real server): a player's connection in the 1.12 server internals; each packet sent is printed on the console. */
package net.minecraft.server.v1_12_R1;

import standin.Out;

public class PlayerConnection {

    private final org.bukkit.entity.Player player;

    public PlayerConnection(org.bukkit.entity.Player player) {
        this.player = player;
    }

    public void sendPacket(Packet packet) {
        Out.to(player.getName(), "packet " + packet);
    }
}
