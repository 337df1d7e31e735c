/*
 * Implements the plugin's NMS interface against the 1.8 server internals. It sends chat JSON,
 * titles, action-bar text and particles as packets straight to a player's connection. It also
 * checks particle names and gives a chunk generator that places no blocks and marks every column
 * plains. The rest sets game rules and turns off an entity's AI through its NBT tag. The methods
 * share no state and need no call order.
 */
package com.twitter.g25kubi.nms.v1_8_R3;

import com.google.gson.JsonPrimitive;
import com.twitter.g25kubi.skywars.api.NMS;

import java.util.Iterator;
import java.util.Random;

import net.minecraft.server.v1_8_R3.EntityPlayer;
import net.minecraft.server.v1_8_R3.EnumParticle;
import net.minecraft.server.v1_8_R3.IChatBaseComponent;
import net.minecraft.server.v1_8_R3.NBTTagCompound;
import net.minecraft.server.v1_8_R3.PacketPlayOutChat;
import net.minecraft.server.v1_8_R3.PacketPlayOutTitle;
import net.minecraft.server.v1_8_R3.PacketPlayOutWorldParticles;
import net.minecraft.server.v1_8_R3.PlayerConnection;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Biome;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.generator.ChunkGenerator;

public class NMSHandler implements NMS {

	public NMSHandler() {
	}

	@Override
	public boolean isLegacy() {

		return true;
	}

	@Override
	public void sendJsonMessage(final Player player, final String messages) {
		// The messages string must already be a JSON chat component, since it is parsed as-is.
		final IChatBaseComponent icw = IChatBaseComponent.ChatSerializer.a(messages);
		((CraftPlayer) player).getHandle().playerConnection.sendPacket(new PacketPlayOutChat(icw));
	}

	@Override
	public void sendTitle(final Player player, final String title, final String subtitle) {
		final PlayerConnection playerConnection = ((CraftPlayer) player).getHandle().playerConnection;
		// Timings go first, at 20, 60 and 20 ticks, which is 1 s fade-in, 3 s on screen and 1 s
		// fade-out. A null title or subtitle skips only that packet, so two nulls send timings
		// alone.
		final PacketPlayOutTitle t = new PacketPlayOutTitle(PacketPlayOutTitle.EnumTitleAction.TIMES, null,
				20, 60, 20);
		playerConnection.sendPacket(t);
		if (title != null) {
			final IChatBaseComponent titleMain = IChatBaseComponent.ChatSerializer
					.a("{\"text\": " + new JsonPrimitive(title) + "}");
			final PacketPlayOutTitle titlePacket = new PacketPlayOutTitle(
					PacketPlayOutTitle.EnumTitleAction.TITLE, titleMain);
			playerConnection.sendPacket(titlePacket);
		}
		if (subtitle != null) {
			final IChatBaseComponent subtitleMain = IChatBaseComponent.ChatSerializer
					.a("{\"text\": " + new JsonPrimitive(subtitle) + "}");

			final PacketPlayOutTitle subtitlePacket = new PacketPlayOutTitle(
					PacketPlayOutTitle.EnumTitleAction.SUBTITLE, subtitleMain);

			playerConnection.sendPacket(subtitlePacket);
		}
	}

	@Override
	public void sendActionbar(Player player, final String text) {
		if (text == null) {
			return;
		}
		// The text is quoted as a JSON string, as in the titles.
		final IChatBaseComponent icw = IChatBaseComponent.ChatSerializer.a("{\"text\": " + new JsonPrimitive(text) + "}");
		// Chat position 2 is the action bar
		PacketPlayOutChat bar = new PacketPlayOutChat(icw, (byte) 2);
		((CraftPlayer) player).getHandle().playerConnection.sendPacket(bar);
	}

	@Override
	public void sendParticle(Location location, String enumParticle, int amount, float offsetX, float offsetY,
			float offsetZ, float data) {
		if (enumParticle == null) {
			return;
		}
		// Needs the exact constant name, as no upper-casing happens here as in valueOfParticle. An
		// unknown name throws IllegalArgumentException.
		EnumParticle ep = EnumParticle.valueOf(enumParticle);
		// Block coordinates drop the fraction, so x 10.7 becomes 10.0.
		float x = location.getBlockX();
		float y = location.getBlockY();
		float z = location.getBlockZ();
		PacketPlayOutWorldParticles packet = new PacketPlayOutWorldParticles(ep, true,
				x, y, z, offsetX, offsetY, offsetZ, data, amount, new int[] { 1 });
		// The one packet built above goes to every player in the location's world.
		final Iterator<Player> iterator = location.getWorld().getPlayers().iterator();
		while (iterator.hasNext()) {
			final Player p = iterator.next();
			CraftPlayer cp = (CraftPlayer) p;
			EntityPlayer ep2 = cp.getHandle();
			PlayerConnection pc = ep2.playerConnection;
			pc.sendPacket(packet);
		}
	}

	@Override
	public boolean valueOfParticle(String argument) {
		try {
			// Upper-casing lets "flame" match FLAME. The thrown exception is turned into false.
			EnumParticle.valueOf(argument.toUpperCase());
			return true;
		} catch (IllegalArgumentException e) {
			return false;
		}
	}

	@Override
	public ChunkGenerator getChunkGenerator() {
		ChunkGenerator chunkGenerator = new ChunkGenerator() {

			public ChunkData generateChunkData(World world, Random random, int x, int z, BiomeGrid biomeGrid) {
				ChunkData chunkData = createChunkData(world);
				// No blocks are set, so each chunk stays empty, and all 16×16 columns get the
				// plains biome.
				for (int x1 = 0; x1 < 16; x1++) {
					for (int z1 = 0; z1 < 16; z1++) {
						biomeGrid.setBiome(x1, z1, Biome.PLAINS);
					}
				}
				return chunkData;
			}
		};
		return chunkGenerator;
	}

	@Override
	public void setRule(World world, String rule, String value) {
		// Rule values are passed as strings, such as "false".
		world.setGameRuleValue(rule, value);
	}

	/**
	 * This method removes AI from entity provided to it as parameter.
	 *
	 * @param entity The entity to remove the AI from.
	 */
	@Override
	public void removeAI(final Entity entity) {
		final net.minecraft.server.v1_8_R3.Entity nmsEntity = ((CraftEntity) entity).getHandle();
		NBTTagCompound tag = nmsEntity.getNBTTag();
		// A missing tag is replaced by an empty compound, so the flags below always have a tag to
		// go in.
		if (tag == null) {
			tag = new NBTTagCompound();
		}
		nmsEntity.c(tag);
		// NoAI is stored as the integer 1, while Silent is stored as a boolean.
		tag.setInt("NoAI", 1);
		tag.setBoolean("Silent", true);
		nmsEntity.f(tag);
		return;

	}

}
