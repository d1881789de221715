package net.lorletix.acidisland.config;

import java.util.Map;

import org.bukkit.Material;

/** Island points per block and the points a level takes. */
public record IslandLevelConfig(long pointsPerLevel, Map<Material, Long> blockValues) {

    public int levelFor(long points) {
        return (int) Math.max(0L, points / Math.max(1L, pointsPerLevel));
    }

    /** Points a block of this material is worth; 0 when not valued. */
    public long valueOf(Material material) {
        return blockValues.getOrDefault(material, 0L);
    }
}
