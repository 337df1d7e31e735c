/* Stand-in (not the real Bukkit API): written from the plug-ins' calls; see stubs/README in the root README. */
package org.bukkit.scoreboard;

import java.util.LinkedHashMap;
import java.util.Map;

public class Objective {
    private final Scoreboard board;
    private final String name;
    private String displayName;
    private DisplaySlot slot;
    final Map<String, Score> scores = new LinkedHashMap<>();

    Objective(Scoreboard board, String name) {
        this.board = board;
        this.name = name;
        this.displayName = name;
    }

    public String getName() { return name; }
    public String getDisplayName() { return displayName; }
    public void setDisplayName(String name) { this.displayName = name; }
    public DisplaySlot getDisplaySlot() { return slot; }
    public void setDisplaySlot(DisplaySlot slot) { this.slot = slot; }

    public Score getScore(String entry) {
        return scores.computeIfAbsent(entry, e -> new Score(this, e));
    }

    /** The lines as a sidebar shows them: highest score first, with the entry's team prefix and suffix. */
    public java.util.List<String> lines() {
        java.util.List<Score> list = new java.util.ArrayList<>(scores.values());
        list.sort((a, b) -> Integer.compare(b.getScore(), a.getScore()));
        java.util.List<String> out = new java.util.ArrayList<>();
        for (Score s : list) {
            Team team = null;
            for (Team t : board.teams.values()) if (t.hasEntry(s.getEntry())) team = t;
            out.add(team == null ? s.getEntry() : team.getPrefix() + s.getEntry() + team.getSuffix());
        }
        return out;
    }
}
