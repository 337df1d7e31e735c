/* Stand-in (not the real Bukkit API): written from the plug-ins' calls; see stubs/README in the root README. */
package org.bukkit.scoreboard;

import java.util.LinkedHashSet;
import java.util.Set;

import org.bukkit.OfflinePlayer;

public class Team {
    private final Scoreboard board;
    private final String name;
    private final Set<String> entries = new LinkedHashSet<>();
    private String prefix = "", suffix = "";

    Team(Scoreboard board, String name) {
        this.board = board;
        this.name = name;
    }

    public String getName() { return name; }
    public String getPrefix() { return prefix; }
    public void setPrefix(String prefix) { this.prefix = prefix; }
    public String getSuffix() { return suffix; }
    public void setSuffix(String suffix) { this.suffix = suffix; }
    /**
     * Other teams of the board keep the entry; in Bukkit an entry is on one team at a time.
     */
    public void addEntry(String entry) { entries.add(entry); }
    public boolean hasEntry(String entry) { return entries.contains(entry); }
    public Set<String> getEntries() { return new LinkedHashSet<>(entries); }
    public int getSize() { return entries.size(); }
}
