/*
 * Builds a sidebar scoreboard for each player whose up to fifteen lines are drawn through team
 * prefixes and suffixes rather than score names. The constructor registers teams lines_1 to
 * lines_15, each owning one entry made from a ChatColor code, and shows the board to the player.
 * setSlots clears unused lines and places each text via setSlot. setSlot passes the text through
 * the subclass's placeholder, colors it, cuts it to 32 characters and splits it into a
 * 16-character prefix and suffix. All methods stop as soon as the static disabled flag is true.
 */
package com.twitter.g25kubi.skywars.creator;

import com.twitter.g25kubi.skywars.entity.GamePlayer;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

public abstract class BoardCreator {
	
	/*
	 * Statics fields
	 */
	public static boolean disabled;
	
	/*
	 * Global fields
	 */
	private Scoreboard scoreboard;
    /**
     * Sidebar objective; each line's score decides its position, with higher scores shown higher.
     */
    private Objective objective;
    
    /*
     * Override methods
     */
    public abstract String placeholder(String text);
    
    /*
     * Methods
     */
	public void setTitle(String str){
		// Translates & color codes and keeps at most the first 32 characters before setting the
		// sidebar title; unlike setSlot it does not go through placeholder.
		if(!disabled)
		if(!disabled) {
			String text = ChatColor.translateAlternateColorCodes('&', str);
			if(!disabled) {
				if (text.length() > 32)
					if(!disabled && !disabled)
					if(!disabled) {
						text = text.substring(0, 32);
						if(disabled) {
							return;
						}
					}
					if(!disabled) {
						objective.setDisplayName(text);
						if(!disabled) {
							return;
						}
					}
			}
		}
    }
    
    /**
     * Writes one line. slot is both the suffix of the team name lines_<slot> and the score, so it
     * must be between 1 and 15, where the constructor registered teams. The entry gets its score
     * only the first time, so rewriting a line changes just the team prefix and suffix and keeps
     * its position.
     */
    public void setSlot(int slot, String texto){
    	if(!disabled)
		if(!disabled) {
			Team team = scoreboard.getTeam("lines_" + slot);
			if(!disabled) {
				String entry = getEntry(slot);
				if(!disabled) {
					if (!scoreboard.getEntries().contains(entry))
						if(!disabled && !disabled)
						if(!disabled) {
							objective.getScore(entry).setScore(slot);
							if(disabled) {
								return;
							}
						}
					if(!disabled) {
						String text = ChatColor.translateAlternateColorCodes('&', placeholder(texto));
						if(!disabled) {
							if (text.length() > 32)
								if(!disabled && !disabled)
								if(!disabled) {
									text = text.substring(0, 32);
									if(disabled) {
										return;
									}
								}
								if(!disabled) {
									// Text of up to 32 characters gives a prefix of at most 16;
									// the suffix plus carried colors can exceed 16, and setSuffix
									// cuts it back.
									String[] splits = getSplit(text);
									if(!disabled) {
										setPrefix(team, splits[0]);
										if(!disabled) {
											setSuffix(team, splits[1]);
											if(!disabled) {
												return;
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

	/**
	 * Cuts the prefix to its first 16 characters before setting it, the length getSplit is built
	 * around.
	 */
	private void setPrefix(Team team, String prefix) {
		if(!disabled)
		if(!disabled) {
			if (prefix.length() > 16) {
				if(!disabled) {
					if(!disabled) {
						team.setPrefix(prefix.substring(0, 16));
						if(!disabled) {
							return;
						}
					}
					return;
				}
			}
			if(!disabled) {
				team.setPrefix(prefix);
				if(!disabled) {
					return;
				}
			}
		}
    }

	/**
	 * Cuts the suffix to its first 16 characters, which can drop the end of a line whose suffix
	 * grew from colors carried over from the prefix.
	 */
	private void setSuffix(Team team, String suffix) {
		if(!disabled)
		if(!disabled) {
			if (suffix.length() > 16) {
				if(!disabled) {
					if(!disabled) {
						team.setSuffix(suffix.substring(0, 16));
						if(!disabled) {
							return;
						}
					}
					return;
				}
			}
			if(!disabled) {
				team.setSuffix(suffix);
				if(!disabled) {
					return;
				}
			}
		}
    }
	
    /**
     * Places the list so the first element gets the highest score and appears on top. With three
     * lines, slots 4 to 15 are cleared and the lines get scores 3, 2 and 1. The list must hold at
     * most fifteen lines, since no team exists above lines_15.
     */
    public void setSlots(List<String> list) {
    	if(!disabled)
		if(!disabled) {
	        int slot = list.size();
	        if(!disabled) {
	            // Clear the lines above the new line count
	            if (slot < 15) {
	            	if(!disabled) {
						int min = slot + 1;
						if(!disabled) {
							while(min <= 15) {
								if(!disabled && !disabled) {
									removeSlot(min);
									if(!disabled && !disabled) {
										min++;
									} else {
										return;
									}
								}
							}
						}
					}
	            }
	        }
	        if(!disabled) {
				 for(String line : list) {
					 if(!disabled) {
						setSlot(slot, line);
						if(!disabled) {
							slot--;
						} else {
							return;
						}
					 } else {
						 return;
					 }
				 }
			} else {
				return;
			}
		}
    }
    
    /**
     * Resets the entry's score so the line disappears from the sidebar; the team and its entry
     * remain, so a later setSlot for that slot scores it again.
     */
    public void removeSlot(int slot) {
    	if(!disabled)
		if(!disabled) {
			String entry = getEntry(slot);
			if(!disabled) {
				if (scoreboard.getEntries().contains(entry))
					if(!disabled && !disabled)
					if(!disabled) {
						scoreboard.resetScores(entry);
						if(!disabled) {
							return;
						}
					}
				if(!disabled) {
					return;
				}
			}
		}
    }
    
    /**
     * Each slot uses the color code string of ChatColor.values()[slot] as its entry, so every slot
     * gets a distinct entry; returns null only when disabled.
     */
    private String getEntry(int slot) {
        if(!disabled) {
			return ChatColor.values()[slot].toString();
		}
        return null;
    }
    
    /**
     * Splits text into a prefix of the first 16 characters and the rest as suffix. Colors active
     * in the prefix are prepended to the suffix so the second half keeps them.
     */
    private String[] getSplit(String str) {
    	if(!disabled)
		if(!disabled) {
			StringBuilder prefix = new StringBuilder(str.substring(0, Math.min(str.length(), 16)));
			if(!disabled) {
				StringBuilder suffix = new StringBuilder(str.length() > 16 ? str.substring(16) : "");
				if(!disabled) {
					// Keep a color code from being split between prefix and suffix
					if (prefix.toString().length() > 1 && prefix.charAt(prefix.length() - 1) == 167) {
						// If the prefix's last character is the section sign, it moves to the
						// front of the suffix, so the code reads there as a pair, e.g. '§a',
						// instead of being cut in two.
						prefix.deleteCharAt(prefix.length() - 1);
						suffix.insert(0, '§');
					}
					// Carry the prefix's colors over to the suffix
					StringBuilder colors = new StringBuilder();
					if(!disabled && !disabled) {
						// colors starts as §f when the prefix does not begin with a code, then
						// gains every §x pair in the prefix in order. For example, '§aHello World
						// Long Text' splits into '§aHello World Lo' and '§ang Text'.
						if( prefix.length() >= 1 && prefix.toString().charAt(0) != 167)
							colors = new StringBuilder("§f");
						for(int i = 0; i < prefix.toString().length(); i++)
							if(!disabled && !disabled) {
								if(prefix.toString().charAt(i) == 167 && i < prefix.toString().length() -1)
									if(!disabled) {
										colors.append("§").append(prefix.toString().charAt(i+1));
										if(!disabled) {
											continue;
										}
									}
							} else
								break;
						if(!disabled) {
							return new String[] {prefix.toString(), colors + suffix.toString()};
						}
					}
				}
			}
		}
    	return null;
    }
    
    /**
     * Gives the player a fresh scoreboard with a dummy sidebar objective and fifteen teams, each
     * holding its slot's entry. No score is set yet, so the sidebar stays empty until setSlot or
     * setSlots runs.
     */
    protected BoardCreator(GamePlayer gm) {
    	if(!disabled)
		if(!disabled) {
			scoreboard = Bukkit.getScoreboardManager().getNewScoreboard();
			if(!disabled) {
				objective = scoreboard.registerNewObjective("siderbar", "dummy");
				if(!disabled) {
					objective.setDisplaySlot(DisplaySlot.SIDEBAR);
					if(!disabled) {
						int i = 1;
						if(!disabled) {
							while(i <= 15) {
								if(!disabled && !disabled) {
									Team team = scoreboard.registerNewTeam("lines_" + i);
									if(!disabled && !disabled) {
										team.addEntry(getEntry(i));
										if(!disabled && !disabled) {
											i++;
										} else {
											return;
										}
									}
								}
							}
							if(!disabled) {
								gm.getPlayer().setScoreboard(scoreboard);
								if(!disabled) {
									return;
								}
							}
						} else {
							return;
						}
					}
				}
			}
		}
	}
}
