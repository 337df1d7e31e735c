/*
 * Implements the server-facing NMS operations with raw 1.12 packets and Bukkit calls. It sends
 * chat, title and action-bar packets to one player's connection and broadcasts particles to a
 * world. It also supplies a void chunk generator and sets gamerules and entity AI. Plain text is
 * wrapped into a JSON text component before the chat serializer parses it. sendJsonMessage instead
 * expects ready-made component JSON.
 */
package com.twitter.g25kubi.nms.v1_12_R1;

import com.google.gson.JsonObject;
import com.twitter.g25kubi.skywars.api.NMS;

import java.util.Random;

import net.minecraft.server.v1_12_R1.ChatMessageType;
import net.minecraft.server.v1_12_R1.EnumParticle;
import net.minecraft.server.v1_12_R1.IChatBaseComponent;
import net.minecraft.server.v1_12_R1.PacketPlayOutChat;
import net.minecraft.server.v1_12_R1.PacketPlayOutTitle;
import net.minecraft.server.v1_12_R1.PacketPlayOutWorldParticles;
import net.minecraft.server.v1_12_R1.PlayerConnection;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Biome;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.generator.ChunkGenerator;

public class NMSHandler implements NMS {
    @Override
    public boolean isLegacy() {
        return true;
    }
    @Override
    public void sendJsonMessage(Player player, String messages) {
        // The string must already be valid chat-component JSON, since it is parsed as is with no
        // wrapping.
        IChatBaseComponent chat = IChatBaseComponent.ChatSerializer.a(messages);
        ((CraftPlayer)player).getHandle().playerConnection.sendPacket(new PacketPlayOutChat(chat));
    }
    // builds a {"text": ...} component with the text properly escaped
    private static String toJsonText(String text) {
        // Gson escapes quotes and backslashes, so text like He said "hi" becomes a valid
        // component.
        JsonObject json = new JsonObject();
        json.addProperty("text", text);
        return json.toString();
    }
    @Override
    public void sendTitle(Player player, String title, String subtitle) {
        PlayerConnection pConn = ((CraftPlayer)player).getHandle().playerConnection;
        // The timing is in ticks: a 1-second fade-in, 3 seconds on screen and a 1-second fade-out.
        PacketPlayOutTitle pTitleInfo = new PacketPlayOutTitle(PacketPlayOutTitle.EnumTitleAction.TIMES, null, 20, 60, 20);
        pConn.sendPacket(pTitleInfo);
        // The subtitle is sent before the title so it is already set when the title packet shows
        // the text. A null title sends only the timing and subtitle packets.
        if (subtitle != null) {
            IChatBaseComponent iComp = IChatBaseComponent.ChatSerializer.a(toJsonText(subtitle));
            PacketPlayOutTitle pSubtitle = new PacketPlayOutTitle(PacketPlayOutTitle.EnumTitleAction.SUBTITLE, iComp);
            pConn.sendPacket(pSubtitle);
        }
        if (title != null) {
            IChatBaseComponent iComp = IChatBaseComponent.ChatSerializer.a(toJsonText(title));
            PacketPlayOutTitle pTitle = new PacketPlayOutTitle(PacketPlayOutTitle.EnumTitleAction.TITLE, iComp);
            pConn.sendPacket(pTitle);
        }
    }
    @Override
    public void sendActionbar(Player player, String text) {
        if (text == null) {
            return;
        }
        IChatBaseComponent icbc = IChatBaseComponent.ChatSerializer.a(toJsonText(text));
        // GAME_INFO places the message in the action bar above the hotbar rather than in chat.
        PacketPlayOutChat bar = new PacketPlayOutChat(icbc, ChatMessageType.GAME_INFO);
        ((CraftPlayer)player).getHandle().playerConnection.sendPacket(bar);
    }
    @Override
    public void sendParticle(Location location, String type, int amount, float offsetX, float offsetY, float offsetZ, float data) {
        // The type must match an EnumParticle constant exactly, case included, or valueOf throws
        // IllegalArgumentException. valueOfParticle uppercases its input, so it accepts names in
        // any case.
        EnumParticle particle = EnumParticle.valueOf(type);
        // Block coordinates are floored integers, so x=10.7 gives 10 and x=-0.3 gives -1, placing
        // particles at the block corner.
        float x = location.getBlockX();
        float y = location.getBlockY();
        float z = location.getBlockZ();
        PacketPlayOutWorldParticles particles = new PacketPlayOutWorldParticles(particle, true, x, y, z, offsetX, offsetY, offsetZ, data, amount, new int[]{1});
        // The packet is built once and sent to every player in the location's world.
        for (Player player : location.getWorld().getPlayers()) {
            PlayerConnection connect = ((CraftPlayer)player).getHandle().playerConnection;
            connect.sendPacket(particles);
        }
    }
    @Override
    public boolean valueOfParticle(String particle) {
        try {
            // A null particle name throws NullPointerException from toUpperCase rather than
            // returning false.
            EnumParticle.valueOf(particle.toUpperCase());
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
    @Override
    public ChunkGenerator getChunkGenerator() {
        // empty chunks with the void biome everywhere
        return new ChunkGenerator() {
            @Override
            public ChunkData generateChunkData(World world, Random random, int x, int z, BiomeGrid biome) {
                ChunkData chunk = createChunkData(world);
                // Chunks get no blocks, and all 16 by 16 columns get the biome looked up by the
                // name VOID.
                for (int bX = 0; bX < 16; bX++) {
                    for (int bZ = 0; bZ < 16; bZ++) {
                        biome.setBiome(bX, bZ, Biome.valueOf("VOID"));
                    }
                }
                return chunk;
            }
        };
    }
    @Override
    public void setRule(World world, String rule, String bool) {
        // Rule name and value are passed as strings to the world.
        world.setGameRuleValue(rule, bool);
    }
    @Override
    public void removeAI(Entity entity) {
        // Any entity that is not a LivingEntity throws ClassCastException here.
        LivingEntity livingEntity = (LivingEntity) entity;
        livingEntity.setAI(false);
        livingEntity.setSilent(true);
    }
}
