// Stand-in for the Bukkit API: org.bukkit.block.Biome (an enum as in 1.21.1, only the biomes the code names).
package org.bukkit.block;

import java.util.Locale;

import org.bukkit.Keyed;
import org.bukkit.NamespacedKey;

public enum Biome implements Keyed {
    WARM_OCEAN, LUKEWARM_OCEAN, OCEAN, DEEP_OCEAN, COLD_OCEAN, FROZEN_OCEAN, BEACH, PLAINS, FOREST, DESERT, JUNGLE,
    MUSHROOM_FIELDS, THE_VOID, NETHER_WASTES, THE_END;

    @Override
    public NamespacedKey getKey() { return NamespacedKey.minecraft(name().toLowerCase(Locale.ROOT)); }
}
