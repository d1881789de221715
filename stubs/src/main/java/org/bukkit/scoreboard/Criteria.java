// Stand-in for the Bukkit API: org.bukkit.scoreboard.Criteria.
package org.bukkit.scoreboard;

public interface Criteria {
    Criteria DUMMY = () -> "dummy";

    String getName();
}
