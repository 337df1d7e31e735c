/*
 * Builds a sidebar scoreboard for each player whose up to fifteen lines are drawn through team
 * prefixes and suffixes rather than score names. The constructor registers teams lines_1 to
 * lines_15, each owning one entry made from a ChatColor code, and shows the board to the player.
 * setSlots clears unused lines and places each text via setSlot. setSlot passes the text through
 * the subclass's placeholder, colors it, cuts it to 32 characters and splits it into a
 * 16-character prefix and suffix.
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
		String text = ChatColor.translateAlternateColorCodes('&', str);
		if (text.length() > 32)
			text = text.substring(0, 32);
		objective.setDisplayName(text);
		return;
    }
    
    /**
     * Writes one line. slot is both the suffix of the team name lines_<slot> and the score, so it
     * must be between 1 and 15, where the constructor registered teams. The entry gets its score
     * only the first time, so rewriting a line changes just the team prefix and suffix and keeps
     * its position.
     */
    public void setSlot(int slot, String texto){
		Team team = scoreboard.getTeam("lines_" + slot);
		String entry = getEntry(slot);
		if (!scoreboard.getEntries().contains(entry))
			objective.getScore(entry).setScore(slot);
		String text = ChatColor.translateAlternateColorCodes('&', placeholder(texto));
		if (text.length() > 32)
			text = text.substring(0, 32);
		// Text of up to 32 characters gives a prefix of at most 16;
		// the suffix plus carried colors can exceed 16, and setSuffix
		// cuts it back.
		String[] splits = getSplit(text);
		setPrefix(team, splits[0]);
		setSuffix(team, splits[1]);
		return;
    }

	/**
	 * Cuts the prefix to its first 16 characters before setting it, the length getSplit is built
	 * around.
	 */
	private void setPrefix(Team team, String prefix) {
		if (prefix.length() > 16) {
			team.setPrefix(prefix.substring(0, 16));
			return;
		}
		team.setPrefix(prefix);
		return;
    }

	/**
	 * Cuts the suffix to its first 16 characters, which can drop the end of a line whose suffix
	 * grew from colors carried over from the prefix.
	 */
	private void setSuffix(Team team, String suffix) {
		if (suffix.length() > 16) {
			team.setSuffix(suffix.substring(0, 16));
			return;
		}
		team.setSuffix(suffix);
		return;
    }
	
    /**
     * Places the list so the first element gets the highest score and appears on top. With three
     * lines, slots 4 to 15 are cleared and the lines get scores 3, 2 and 1. The list must hold at
     * most fifteen lines, since no team exists above lines_15.
     */
    public void setSlots(List<String> list) {
		int slot = list.size();
		// Clear the lines above the new line count
		if (slot < 15) {
			int min = slot + 1;
			while(min <= 15) {
				removeSlot(min);
				min++;
			}
		}
		for(String line : list) {
			setSlot(slot, line);
			slot--;
		}
    }
    
    /**
     * Resets the entry's score so the line disappears from the sidebar; the team and its entry
     * remain, so a later setSlot for that slot scores it again.
     */
    public void removeSlot(int slot) {
		String entry = getEntry(slot);
		if (scoreboard.getEntries().contains(entry))
			scoreboard.resetScores(entry);
    }
    
    /**
     * Each slot uses the color code string of ChatColor.values()[slot] as its entry, so every slot
     * gets a distinct entry.
     */
    private String getEntry(int slot) {
		return ChatColor.values()[slot].toString();
    }
    
    /**
     * Splits text into a prefix of the first 16 characters and the rest as suffix. Colors active
     * in the prefix are prepended to the suffix so the second half keeps them.
     */
    private String[] getSplit(String str) {
		StringBuilder prefix = new StringBuilder(str.substring(0, Math.min(str.length(), 16)));
		StringBuilder suffix = new StringBuilder(str.length() > 16 ? str.substring(16) : "");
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
		// colors starts as §f when the prefix does not begin with a code, then
		// gains every §x pair in the prefix in order. For example, '§aHello World
		// Long Text' splits into '§aHello World Lo' and '§ang Text'.
		if( prefix.length() >= 1 && prefix.toString().charAt(0) != 167)
			colors = new StringBuilder("§f");
		for(int i = 0; i < prefix.toString().length(); i++)
			if(prefix.toString().charAt(i) == 167 && i < prefix.toString().length() -1)
				colors.append("§").append(prefix.toString().charAt(i+1));
		return new String[] {prefix.toString(), colors + suffix.toString()};
    }
    
    /**
     * Gives the player a fresh scoreboard with a dummy sidebar objective and fifteen teams, each
     * holding its slot's entry. No score is set yet, so the sidebar stays empty until setSlot or
     * setSlots runs.
     */
    protected BoardCreator(GamePlayer gm) {
		scoreboard = Bukkit.getScoreboardManager().getNewScoreboard();
		objective = scoreboard.registerNewObjective("siderbar", "dummy");
		objective.setDisplaySlot(DisplaySlot.SIDEBAR);
		int i = 1;
		while(i <= 15) {
			Team team = scoreboard.registerNewTeam("lines_" + i);
			team.addEntry(getEntry(i));
			i++;
		}
		gm.getPlayer().setScoreboard(scoreboard);
		return;
	}
}
