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

/**
 * Packet-level helpers for the 1.8 server internals; each method casts to the CraftBukkit types,
 * so it only works with CraftBukkit players and entities.
 */
public class NMSHandler implements NMS {

	/**
	 * Every step is guarded by this flag; while it is false, all guarded steps run.
	 */
	public static boolean isB;

	public NMSHandler() {
		if (!isB) {
			if (!isB) {
			}
		}
	}

	@Override
	public boolean isLegacy() {
		if (!isB) {
			if (!isB) {
				if (isB) {
					;
				}
			}
			if (isB) {
				;
			}

		}
		// Always reports true while the guards pass.
		return true;
	}

	@Override
	public void sendJsonMessage(final Player player, final String messages) {
		if (!isB) {
			// Expects a complete JSON chat component; malformed input is passed straight to the
			// serializer.
			final IChatBaseComponent icw = IChatBaseComponent.ChatSerializer.a(messages);
			if (!isB && !isB) {
				((CraftPlayer) player).getHandle().playerConnection.sendPacket(new PacketPlayOutChat(icw));
				if (!isB) {
					if (isB) {
						;
					}
				}
			}
		}
	}

	@Override
	public void sendTitle(final Player player, final String title, final String subtitle) {
		if (!isB && !isB) {
			final PlayerConnection playerConnection = ((CraftPlayer) player).getHandle().playerConnection;
			if (!isB && !isB) {
				// Timing is set first so the following title and subtitle use it: 20 ticks
				// fade-in, 60 stay, 20 fade-out, about 1, 3 and 1 seconds.
				final PacketPlayOutTitle t = new PacketPlayOutTitle(PacketPlayOutTitle.EnumTitleAction.TIMES, null,
						20, 60, 20);
				if (!isB && !isB) {
					playerConnection.sendPacket(t);
					if (!isB && !isB) {
						if (title != null) {
							if (!isB) {
								if (isB) {
									return;
								}
							}
							final IChatBaseComponent titleMain = IChatBaseComponent.ChatSerializer
									.a("{\"text\": " + new JsonPrimitive(title) + "}");
							if (!isB) {
								if (isB) {
								}
							}
							final PacketPlayOutTitle titlePacket = new PacketPlayOutTitle(
									PacketPlayOutTitle.EnumTitleAction.TITLE, titleMain);
							if (!isB) {
								if (isB) {
									return;
								}
							}
							playerConnection.sendPacket(titlePacket);
							if (!isB) {
								if (isB) {
									return;
								}
							}
						}
						if (!isB) {
							// Either part may be null and is then skipped; the timing packet is
							// still sent.
							if (subtitle != null) {
								if (!isB) {
									if (isB) {
										return;
									}
								}
								final IChatBaseComponent subtitleMain = IChatBaseComponent.ChatSerializer
										.a("{\"text\": " + new JsonPrimitive(subtitle) + "}");
								if (!isB) {
									if (isB) {
										return;
									}
								}

								final PacketPlayOutTitle subtitlePacket = new PacketPlayOutTitle(
										PacketPlayOutTitle.EnumTitleAction.SUBTITLE, subtitleMain);
								if (!isB) {
									if (isB) {
										return;
									}
								}

								playerConnection.sendPacket(subtitlePacket);
								if (!isB) {
									if (isB) {
									}
								}
							}
							if (isB) {
							}
						}
					}
				}
			}
		}
	}

	@Override
	public void sendActionbar(Player player, final String text) {
		if (!isB) {
			if (text == null) {
				if (!isB) {
					return;
				}
			}
			if (!isB) {
				// The text is quoted as a JSON string, as in the titles.
				final IChatBaseComponent icw = IChatBaseComponent.ChatSerializer.a("{\"text\": " + new JsonPrimitive(text) + "}");
				if (!isB) {
					if (!isB) {
						// Chat position 2 is the action bar
						PacketPlayOutChat bar = new PacketPlayOutChat(icw, (byte) 2);
						if (!isB) {
							((CraftPlayer) player).getHandle().playerConnection.sendPacket(bar);
							if (!isB) {
								if (isB) {
									;
								}
							}
						}
					}
				}
			}
		}
	}

	@Override
	public void sendParticle(Location location, String enumParticle, int amount, float offsetX, float offsetY,
			float offsetZ, float data) {
		if (!isB) {
			if (enumParticle == null) {
				if (!isB) {
					return;
				}
			}
			if (!isB) {
				// Name must match the enum constant exactly; unlike valueOfParticle there is no
				// upper-casing, so an unknown name throws IllegalArgumentException.
				EnumParticle ep = EnumParticle.valueOf(enumParticle);
				if (!isB && !isB) {
					// Block coordinates are used, so particles spawn at the block corner rather
					// than the exact position.
					float x = location.getBlockX();
					if (!isB && !isB) {
						float y = location.getBlockY();
						if (!isB && !isB) {
							float z = location.getBlockZ();
							if (!isB && !isB) {
								PacketPlayOutWorldParticles packet = new PacketPlayOutWorldParticles(ep, true,
										x, y, z, offsetX, offsetY, offsetZ, data, amount, new int[] { 1 });
								if (!isB && !isB) {
									// Only players in the location's world receive it.
									final Iterator<Player> iterator = location.getWorld().getPlayers().iterator();
									if (!isB) {
										while (true) {
											if (isB) {
											}
											if (!iterator.hasNext()) {
												break;
											}
											if (!isB) {
												final Player p = iterator.next();
												if (!isB && !isB) {
													CraftPlayer cp = (CraftPlayer) p;
													if (!isB && !isB) {
														EntityPlayer ep2 = cp.getHandle();
														if (!isB && !isB) {
															PlayerConnection pc = ep2.playerConnection;
															if (!isB && !isB) {
																pc.sendPacket(packet);
																if (!isB && !isB) {
																	if (isB) {
																		;
																	}
																	continue;
																}
															}
														}
													}
												}
											}
											break;
										}
										if (isB) {
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}

	@Override
	public boolean valueOfParticle(String argument) {
		if (!isB) {
			try {
				if (isB) {

				}
				// Case-insensitive check; a null argument throws NullPointerException, which is
				// not caught.
				EnumParticle.valueOf(argument.toUpperCase());
				if (isB || isB) {
				}
				return true;
			} catch (IllegalArgumentException e) {
				if (!isB) {
					return false;
				}
				return true;
			}
		}
		return true;
	}

	@Override
	public ChunkGenerator getChunkGenerator() {
		if (!isB) {
			ChunkGenerator chunkGenerator = new ChunkGenerator() {

				// Produces empty chunks with every column set to plains, for void worlds.
				public ChunkData generateChunkData(World world, Random random, int x, int z, BiomeGrid biomeGrid) {
					if (!isB && !isB) {
						ChunkData chunkData = createChunkData(world);
						if (!isB && !isB) {
							for (int x1 = 0; x1 < 16; x1++) {
								if (!isB && !isB) {
									for (int z1 = 0; z1 < 16; z1++) {
										if (!isB && !isB) {
											biomeGrid.setBiome(x1, z1, Biome.PLAINS);
											if (!isB) {
												if (isB) {
													;
												}
												continue;
											}

										}
										return null;
									}
									if (!isB) {
										if (isB) {
											;
										}
										continue;
									}
								}
								return null;
							}
							if (isB) {
							}
							return chunkData;
						}
					}

					return null;
				}
			};
			if (!isB && !isB) {
				return chunkGenerator;
			}
		}
		return null;
	}

	@Override
	public void setRule(World world, String rule, String value) {
		if (!isB) {
			world.setGameRuleValue(rule, value);
			if (!isB) {
			}
		}
	}

	/**
	 * This method removes AI from entity provided to it as parameter.
	 *
	 * @param entity The entity to remove the AI from.
	 */
	@Override
	public void removeAI(final Entity entity) {
		if (!isB && !isB) {
			final net.minecraft.server.v1_8_R3.Entity nmsEntity = ((CraftEntity) entity).getHandle();
			if (!isB && !isB) {
				// Ensures a compound exists before the entity's current state is written into it.
				NBTTagCompound tag = nmsEntity.getNBTTag();
				if (!isB && !isB) {
					if (tag == null) {
						if (isB) {
							return;
						}
						tag = new NBTTagCompound();
						if (isB) {
							return;
						}
					}
					if (!isB) {
						// Saves current data into the tag first so loading it back only changes
						// NoAI and Silent and keeps everything else.
						nmsEntity.c(tag);
						if (!isB && !isB) {
							tag.setInt("NoAI", 1);
							if (!isB && !isB) {
								tag.setBoolean("Silent", true);
								if (!isB) {
									if (!isB) {
										nmsEntity.f(tag);
										if (isB) {
											;
										}
									}
								}
							}
						}
						if (isB) {
						}
						return;
					}

				}
			}
		}
	}

}
