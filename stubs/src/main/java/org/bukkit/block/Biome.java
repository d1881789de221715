// Bukkit API stand-in: Biome (an enum as in 1.21.1).
package org.bukkit.block;

public enum Biome { WARM_OCEAN, PLAINS, NETHER_WASTES, THE_END }
