// Stand-in for the Bukkit API: org.bukkit.scoreboard.Team.
package org.bukkit.scoreboard;

import java.util.Set;

public interface Team {
    String getName();
    String getPrefix();
    void setPrefix(String prefix);
    String getSuffix();
    void setSuffix(String suffix);
    void addEntry(String entry);
    boolean removeEntry(String entry);
    boolean hasEntry(String entry);
    Set<String> getEntries();
    void unregister();
}
