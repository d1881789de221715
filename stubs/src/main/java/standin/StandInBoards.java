// Stand-in for the server's boss bars and scoreboards (CraftBossBar, CraftScoreboard): state kept in memory.
package standin;

import java.util.*;
import org.bukkit.boss.*;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.*;

public final class StandInBoards {
    private StandInBoards() { }

    static Scoreboard board() {
        Map<String, Objective> objectives = new LinkedHashMap<>();
        return new Scoreboard() {
            public Objective getObjective(String name) { return objectives.get(name); }
            public Objective registerNewObjective(String name, Criteria criteria, String displayName) {
                if (objectives.containsKey(name)) throw new IllegalArgumentException("An objective of name '" + name + "' already exists");
                Map<String, Integer> scores = new LinkedHashMap<>();
                Objective objective = new Objective() {
                    // The slot is not kept, so nothing is shown, unlike Bukkit, which displays the
                    // objective in that slot.
                    public void setDisplaySlot(DisplaySlot slot) { }
                    public Score getScore(String entry) { return score -> scores.put(entry, score); }
                    public void unregister() { objectives.remove(name); }
                    @Override public String toString() { return displayName + " " + scores; }
                };
                objectives.put(name, objective);
                return objective;
            }
            @Override public String toString() { return objectives.values().toString(); }
        };
    }

    public static final class Bar implements BossBar {
        public final List<Player> players = new ArrayList<>();
        public String title;
        public BarColor color;
        public double progress = 1;

        Bar(String title, BarColor color) {
            this.title = title;
            this.color = color;
        }

        public void setTitle(String value) { title = value; }
        public void setColor(BarColor value) { color = value; }

        public void setProgress(double value) {
            if (value < 0 || value > 1) throw new IllegalArgumentException("Progress must be between 0.0 and 1.0 (" + value + ")");
            progress = value;
        }

        public void addPlayer(Player p) { if (!players.contains(p)) players.add(p); }
        public void removePlayer(Player p) { players.remove(p); }
        public void removeAll() { players.clear(); }
    }
}
