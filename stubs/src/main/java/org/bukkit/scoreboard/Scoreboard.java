/* Stand-in (not the real Bukkit API): written from the plug-ins' calls; see stubs/README in the root README. */
package org.bukkit.scoreboard;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class Scoreboard {
    final Map<String, Objective> objectives = new LinkedHashMap<>();
    final Map<String, Team> teams = new LinkedHashMap<>();

    /**
     * The criteria argument is ignored here; Bukkit keeps it on the objective.
     */
    public Objective registerNewObjective(String name, String criteria) {
        if (objectives.containsKey(name)) throw new IllegalArgumentException("An objective of name '" + name + "' already exists");
        Objective o = new Objective(this, name);
        objectives.put(name, o);
        return o;
    }

    public Objective registerNewObjective(String name, String criteria, String displayName) {
        Objective o = registerNewObjective(name, criteria);
        o.setDisplayName(displayName);
        return o;
    }

    public Objective getObjective(String name) { return objectives.get(name); }

    public Objective getObjective(DisplaySlot slot) {
        // Two objectives can hold the same slot here, and the first registered wins; in Bukkit,
        // setting a slot takes it from the objective that had it.
        for (Objective o : objectives.values()) if (o.getDisplaySlot() == slot) return o;
        return null;
    }

    public Team registerNewTeam(String name) {
        if (teams.containsKey(name)) throw new IllegalArgumentException("Team name '" + name + "' is already in use");
        Team t = new Team(this, name);
        teams.put(name, t);
        return t;
    }

    public Team getTeam(String name) { return teams.get(name); }

    public Set<String> getEntries() {
        Set<String> entries = new LinkedHashSet<>();
        for (Objective o : objectives.values()) entries.addAll(o.scores.keySet());
        return entries;
    }

    public void resetScores(String entry) {
        for (Objective o : objectives.values()) o.scores.remove(entry);
    }
}
