package net.lorletix.acidisland.config;

import java.util.List;

import org.bukkit.Material;

/**
 * An island upgrade. The island stores the bought level under the upgrade id (0 = none bought),
 * and level n sets the island's radius or max members to {@code level(n).value()}.
 */
public record UpgradeDefinition(String id, String display, Material icon, Type type, List<Level> levels) {

    public enum Type { RADIUS, MAX_MEMBERS }

    public record Level(double cost, int value) {
    }

    public int maxLevel() {
        return levels.size();
    }

    /** Level n (1-based), or null outside 1..maxLevel. */
    public Level level(int n) {
        return n >= 1 && n <= levels.size() ? levels.get(n - 1) : null;
    }
}
