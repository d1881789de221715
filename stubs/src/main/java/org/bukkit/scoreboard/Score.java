// Bukkit API stand-in: Score.
package org.bukkit.scoreboard;

public interface Score {
    void setScore(int score);
}
