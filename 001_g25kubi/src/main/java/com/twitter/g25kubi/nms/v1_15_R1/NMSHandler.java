/*
 * Carries out the plugin's NMS operations for this server version: chat, title and action-bar
 * messages, particle spawning and name checks, a void-biome world generator, a few boolean game
 * rules and silencing mobs. It keeps no state, and each method acts only on its arguments. JSON
 * messages and the action bar go out as raw chat packets on the player's connection, while titles,
 * particles and game rules use the Bukkit API.
 */
package com.twitter.g25kubi.nms.v1_15_R1;

import com.google.gson.JsonPrimitive;
import com.twitter.g25kubi.skywars.api.NMS;

import java.util.Random;

import net.minecraft.server.v1_15_R1.ChatMessageType;
import net.minecraft.server.v1_15_R1.IChatBaseComponent;
import net.minecraft.server.v1_15_R1.PacketPlayOutChat;

import org.bukkit.GameRule;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.block.Biome;
import org.bukkit.craftbukkit.v1_15_R1.entity.CraftPlayer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.generator.ChunkGenerator;

@SuppressWarnings("deprecation")
public class NMSHandler implements NMS {

    @Override
    public boolean isLegacy() {
        return false;
    }

    @Override
    public void sendJsonMessage(Player player, String messages) {
        // The messages argument must already be JSON chat text, because it is parsed as-is rather
        // than escaped like the action bar.
        IChatBaseComponent iChatBaseComponent = IChatBaseComponent.ChatSerializer.a(messages);
        ((CraftPlayer) player).getHandle().playerConnection.sendPacket(new PacketPlayOutChat(iChatBaseComponent));
    }

    @Override
    public void sendTitle(Player player, String title, String subtitle) {
        // A null title or subtitle becomes a single space; the timings are 20, 60 and 20 ticks,
        // which is one second of fade-in, three seconds shown and one second of fade-out.
        title = title == null ? " " : title;
        subtitle = subtitle == null ? " " : subtitle;
        player.sendTitle(title, subtitle, 20, 60, 20);
    }

    @Override
    public void sendActionbar(Player player, String text) {

        // Null text sends nothing.
        if (text == null) {
            return;
        }

        IChatBaseComponent icbc = IChatBaseComponent.ChatSerializer.a("{\"text\": " + new JsonPrimitive(text) + "}");
        // GAME_INFO places the message above the hotbar instead of in the chat window.
        PacketPlayOutChat bar = new PacketPlayOutChat(icbc, ChatMessageType.GAME_INFO);
        ((CraftPlayer) player).getHandle().playerConnection.sendPacket(bar);
    }

    @Override
    public void sendParticle(Location location, String type, int amount, float offsetX, float offsetY, float offsetZ, float data) {

        // The type must match a Particle enum name exactly, otherwise valueOf throws
        // IllegalArgumentException; unlike valueOfParticle, this method does not upper-case it.
        final Particle particle = Particle.valueOf(type);
        // Block coordinates drop the fractional part, so a location at x=10.7 spawns the particle
        // at x=10.
        final double x = location.getBlockX();
        final double y = location.getBlockY();
        final double z = location.getBlockZ();

        // Spawned once in the world, which shows it to the players there.
        location.getWorld().spawnParticle(particle, x, y, z, amount, offsetX, offsetY, offsetZ, data);
    }

    @Override
    public boolean valueOfParticle(String particle) {
        try {
            // The name is upper-cased first, so "flame" and "FLAME" are both accepted.
            Particle.valueOf(particle.toUpperCase());
        } catch (IllegalArgumentException e) {
            return false;
        }

        return true;
    }

    @Override
    public ChunkGenerator getChunkGenerator() {
        return new ChunkGenerator() {
            @Override
            public ChunkData generateChunkData(World world, Random random, int chunkX, int chunkZ, BiomeGrid biome) {

                // The chunk data is returned with no blocks set, so every chunk is empty air; only
                // the biome of each of its 16x16 columns is set.
                final ChunkData chunkData = createChunkData(world);

                for (int x = 0; x < 16; x++) {
                    for (int z = 0; z < 16; z++) {
                        biome.setBiome(x, z, Biome.THE_VOID);
                    }
                }

                return chunkData;
            }
        };
    }

    @Override
    public void setRule(World world, String rule, String bool) {
        // Only these five rule names are handled; any other name changes nothing.
        switch (rule) {
            case "doMobSpawning":
                // Boolean.valueOf yields true only for "TRUE" after upper-casing, so "true" or
                // "True" enable the rule and any other string disables it.
                world.setGameRule(GameRule.DO_MOB_SPAWNING, Boolean.valueOf(bool.toUpperCase()));
                break;
            case "doFireTick":
                world.setGameRule(GameRule.DO_FIRE_TICK, Boolean.valueOf(bool.toUpperCase()));
                break;
            case "showDeathMessages":
                world.setGameRule(GameRule.SHOW_DEATH_MESSAGES, Boolean.valueOf(bool.toUpperCase()));
                break;
            case "announceAdvancements":
                world.setGameRule(GameRule.ANNOUNCE_ADVANCEMENTS, Boolean.valueOf(bool.toUpperCase()));
                break;
            case "doDaylightCycle":
                world.setGameRule(GameRule.DO_DAYLIGHT_CYCLE, Boolean.valueOf(bool.toUpperCase()));
                break;
        }
    }

    @Override
    public void removeAI(Entity entity) {
        ((LivingEntity) entity).setAI(false);
        ((LivingEntity) entity).setSilent(true);
    }
}
