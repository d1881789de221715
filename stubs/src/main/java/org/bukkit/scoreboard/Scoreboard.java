// Bukkit API stand-in: Scoreboard.
package org.bukkit.scoreboard;

public interface Scoreboard {
    Objective registerNewObjective(String name, Criteria criteria, String displayName);
    Objective getObjective(String name);
}
