/*
 * Carries out the plugin's server-specific operations with Bukkit and server internals: raw chat
 * JSON, titles and action bar text, particles, an empty void-world generator, a few boolean game
 * rules, and freezing entities. Chat and action bar text are sent as packets to one player.
 * Particles and game rules act on a whole world.
 */
package com.twitter.g25kubi.nms.v1_13_R2;

import com.twitter.g25kubi.skywars.api.NMS;

import java.util.Random;

import net.minecraft.server.v1_13_R2.ChatMessageType;
import net.minecraft.server.v1_13_R2.IChatBaseComponent;
import net.minecraft.server.v1_13_R2.PacketPlayOutChat;

import org.bukkit.GameRule;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.block.Biome;
import org.bukkit.craftbukkit.v1_13_R2.entity.CraftPlayer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.generator.ChunkGenerator;

public class NMSHandler implements NMS {

    @Override public boolean isLegacy() {
        return false;
    }
    
    @Override public void sendJsonMessage(Player p, String json) {
        // The string is parsed as chat JSON as given, so the caller must pass valid chat component
        // JSON.
        IChatBaseComponent ibc = IChatBaseComponent.ChatSerializer.a(json);
        ((CraftPlayer)p).getHandle().playerConnection.sendPacket(new PacketPlayOutChat(ibc));
    }
    
    @Override public void sendTitle(Player p, String title, String subtitle) {
        // Null parts become a single space, so a title can be sent with only a subtitle or only a
        // title.
        if (title == null) title = " ";
        if (subtitle == null) subtitle = " ";
        // Timings are in ticks: 1 second fade in, 3 seconds shown, 1 second fade out.
        p.sendTitle(title, subtitle, 20, 60, 20);
    }
    
    @Override public void sendActionbar(Player p, String msg) {
        if (msg == null) return;
        // Same escaping order as in the hologram: backslashes before quotes.
        String escaped = msg.replace("\\", "\\\\").replace("\"", "\\\"");
        IChatBaseComponent cbc = IChatBaseComponent.ChatSerializer.a("{\"text\": \"" + escaped + "\"}");
        // GAME_INFO places the text above the hotbar rather than in the chat.
        PacketPlayOutChat ppoc = new PacketPlayOutChat(cbc, ChatMessageType.GAME_INFO);
        ((CraftPlayer)p).getHandle().playerConnection.sendPacket(ppoc);
    }
    
    @Override public void sendParticle(Location loc, String effect, int amount, float offsetX, float offsetY, float offsetZ, float speed) {
        // The name must match a Particle constant exactly, because it is not upper-cased here. An
        // unknown name throws IllegalArgumentException.
        Particle particle = Particle.valueOf(effect);
        double xd, yd, zd;
        // Block coordinates are used, so the particles start at the block corner: x 10.7 becomes
        // 10.
        xd = loc.getBlockX(); yd = loc.getBlockY(); zd = loc.getBlockZ();
        // Spawned once in the world, which shows it to the players there.
        loc.getWorld().spawnParticle(particle, xd, yd, zd, amount, offsetX, offsetY, offsetZ, speed);
    }
    
    @Override public boolean valueOfParticle(String effect) {
        try {
            // Upper-casing lets "flame" pass this check.
            Particle.valueOf(effect.toUpperCase());
        } catch (IllegalArgumentException e) {
            return false;
        }
        return true;
    }
    
    @Override public ChunkGenerator getChunkGenerator() {
        // empty void world: no blocks, every column set to the void biome
        return new ChunkGenerator() {
            @Override public ChunkData generateChunkData(World world, Random random, int x, int z, BiomeGrid b) {
                // Nothing is placed in the chunk data, so every chunk stays empty.
                ChunkData chunkData = createChunkData(world);
                // Covers all 16 by 16 columns of the chunk.
                for (int i = 0; i < 16; i++)
                    for (int j = 0; j < 16; j++)
                        b.setBiome(i, j, Biome.THE_VOID);
                return chunkData;
            }
        };
    }
    
    @Override public void setRule(World w, String rule, String bool) {
        // Rule names are matched case-sensitively, and names not listed here are ignored.
        switch (rule) {
            case "doMobSpawning":
                // Boolean.valueOf gives true only for "true" in any case, so every other value
                // turns the rule off.
                w.setGameRule(GameRule.DO_MOB_SPAWNING, Boolean.valueOf(bool.toUpperCase()));
                break;
            case "doFireTick":
                w.setGameRule(GameRule.DO_FIRE_TICK, Boolean.valueOf(bool.toUpperCase()));
                break;
            case "showDeathMessages":
                w.setGameRule(GameRule.SHOW_DEATH_MESSAGES, Boolean.valueOf(bool.toUpperCase()));
                break;
            case "announceAdvancements":
                w.setGameRule(GameRule.ANNOUNCE_ADVANCEMENTS, Boolean.valueOf(bool.toUpperCase()));
                break;
            case "doDaylightCycle":
                w.setGameRule(GameRule.DO_DAYLIGHT_CYCLE, Boolean.valueOf(bool.toUpperCase()));
                break;
        }
    }
    
    @Override public void removeAI(Entity e) {
        // A non-living entity makes this cast throw ClassCastException.
        LivingEntity le = (LivingEntity) e;
        le.setAI(false);
        le.setSilent(true);
    }
    
}
