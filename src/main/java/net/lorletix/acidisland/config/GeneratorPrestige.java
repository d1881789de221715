package net.lorletix.acidisland.config;

import java.util.Map;

import org.bukkit.Material;

/** A generator prestige; level 0 is the free base one, and the weights pick the formed block. */
public record GeneratorPrestige(int level, String displayName, double cost, Map<Material, Integer> weights) {
}
