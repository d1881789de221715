// Stand-in for the Bukkit API: org.bukkit.scoreboard.Scoreboard.
package org.bukkit.scoreboard;

import java.util.Set;

public interface Scoreboard {
    Objective registerNewObjective(String name, Criteria criteria, String displayName);
    Objective registerNewObjective(String name, String criteria, String displayName);
    Objective getObjective(String name);
    Objective getObjective(DisplaySlot slot);
    Set<Objective> getObjectives();
    Set<String> getEntries();
    void resetScores(String entry);
    Team getTeam(String teamName);
    Team registerNewTeam(String name);
    Set<Team> getTeams();
    void clearSlot(DisplaySlot slot);
}
