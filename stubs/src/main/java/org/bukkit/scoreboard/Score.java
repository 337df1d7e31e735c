/* Stand-in (not the real Bukkit API): written from the plug-ins' calls; see stubs/README in the root README. */
package org.bukkit.scoreboard;

public class Score {
    private final Objective objective;
    private final String entry;
    private int score;

    Score(Objective objective, String entry) {
        this.objective = objective;
        this.entry = entry;
    }

    public String getEntry() { return entry; }
    public Objective getObjective() { return objective; }
    public int getScore() { return score; }
    public void setScore(int score) { this.score = score; }
}
