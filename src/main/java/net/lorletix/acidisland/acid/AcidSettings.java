/*
 * Reads the acid section of config.yml into one immutable record through the static factory from,
 * which clamps numbers to lower bounds and resolves material, potion effect and biome names
 * through small lookup helpers. A bad name is logged as a warning and then dropped, replaced by a
 * fallback, or left null, depending on the helper. Sea level and sea bottom are passed through
 * unchecked; surfaceY derives from the sea level.
 */
package net.lorletix.acidisland.acid;

import java.util.EnumSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.logging.Logger;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Registry;
import org.bukkit.block.Biome;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.potion.PotionEffectType;

/**
 * Everything <b>acid</b> reads from config.yml, read once and named once.
 *
 * <p>Bad values are logged and replaced with defaults or ignored, so a typo
 * in the config never stops the plugin from loading.
 */
public record AcidSettings(
        boolean enabled,
        long checkIntervalTicks,

        double damage,
        boolean bypassArmour,

        boolean rainEnabled,
        double rainDamage,

        boolean damageMobs,
        double mobDamage,

        boolean boatProtects,
        Set<Material> protectiveArmour,
        int armourPiecesForImmunity,
        Set<PotionEffectType> immuneEffects,

        PotionEffectType afflictionEffect,
        int afflictionDurationTicks,
        int afflictionAmplifier,

        boolean effects,
        boolean hubIsSafe,

        // The ocean itself. A uniform depth of this one water: everything
        // that isn't it is either the floor below or sky above.
        int seaLevel,
        int seaBottomY,
        Material waterMaterial,
        Material floorMaterial,
        Biome biome
) {

    /**
     * AcidService treats any player holding this permission node as immune to acid burns.
     */
    public static final String IMMUNITY_PERMISSION = "shadowacidisland.acid.immune";

    /**
     * Clamps as it reads: the check interval is at least 1 tick (0 becomes 1), damages are at
     * least 0, the armour count is at least 1, and the affliction duration and amplifier are at
     * least 0. The water material falls back to WATER, while the floor falls back to null, which
     * means no floor layer at all.
     */
    public static AcidSettings from(FileConfiguration config, Logger log) {
        return new AcidSettings(
                config.getBoolean("acid.enabled", true),
                Math.max(1L, config.getLong("acid.check-interval-ticks", 10L)),

                Math.max(0.0, config.getDouble("acid.damage", 2.0)),
                config.getBoolean("acid.damage-bypasses-armour", true),

                config.getBoolean("acid.rain.enabled", true),
                Math.max(0.0, config.getDouble("acid.rain.damage", 1.0)),

                config.getBoolean("acid.mobs.enabled", false),
                Math.max(0.0, config.getDouble("acid.mobs.damage", 1.0)),

                config.getBoolean("acid.protection.boat", true),
                materials(config.getStringList("acid.protection.armour-materials"), log,
                        "acid.protection.armour-materials"),
                Math.max(1, config.getInt("acid.protection.armour-pieces-for-immunity", 4)),
                effects(config.getStringList("acid.protection.immune-effects"), log,
                        "acid.protection.immune-effects"),

                effect(config.getString("acid.affliction.effect", "SLOWNESS"), log, "acid.affliction.effect"),
                Math.max(0, config.getInt("acid.affliction.duration-ticks", 40)),
                Math.max(0, config.getInt("acid.affliction.amplifier", 0)),

                config.getBoolean("acid.effects", true),
                config.getBoolean("acid.hub-is-safe", true),

                config.getInt("acid.world.sea-level", 100),
                config.getInt("acid.world.sea-bottom-y", 40),
                material(config.getString("acid.world.water-material", "WATER"), Material.WATER, log,
                        "acid.world.water-material"),
                material(config.getString("acid.world.floor-material", "BEDROCK"), null, log,
                        "acid.world.floor-material"),
                biome(config.getString("acid.world.biome", "WARM_OCEAN"), log)
        );
    }

    /**
     * The first Y above the ocean's water.
     */
    public int surfaceY() {
        // With the default sea level of 100 this gives 101.
        return seaLevel + 1;
    }

    private static Material material(String name, Material fallback, Logger log, String path) {
        // A missing or blank name returns the fallback without logging a warning.
        if (name == null || name.isBlank()) return fallback;

        // Material.matchMaterial ignores case, so "water" and "WATER" both resolve.
        Material material = Material.matchMaterial(name);
        if (material == null) {
            log.warning("'" + path + "' in config.yml is not a valid material: '" + name
                    + "'. Using " + (fallback == null ? "none" : fallback.name()) + ".");
            return fallback;
        }
        return material;
    }

    private static Set<Material> materials(List<String> names, Logger log, String path) {
        // Using an EnumSet makes duplicate entries collapse into one. An empty or fully invalid
        // list yields an empty set, which AcidService counts as zero protective pieces.
        Set<Material> out = EnumSet.noneOf(Material.class);
        for (String name : names) {
            Material material = Material.matchMaterial(name);
            if (material == null) {
                log.warning("'" + path + "' in config.yml lists an unknown material: '" + name + "'. Ignored.");
                continue;
            }
            out.add(material);
        }
        return out;
    }

    private static PotionEffectType effect(String name, Logger log, String path) {
        // "none" in any letter case, a blank name, or a missing key all switch the effect off by
        // returning null.
        if (name == null || name.isBlank() || name.equalsIgnoreCase("none")) return null;

        // The name is upper-cased before the lookup. An unknown name is logged and then still
        // returned as null, so the caller treats it as no effect.
        PotionEffectType type = PotionEffectType.getByName(name.toUpperCase(Locale.ROOT));
        if (type == null) {
            log.warning("'" + path + "' in config.yml is not a valid potion effect: '" + name + "'. Ignored.");
        }
        return type;
    }

    private static Set<PotionEffectType> effects(List<String> names, Logger log, String path) {
        // A LinkedHashSet keeps the order from the config and drops duplicates. Entries that
        // resolve to null, including "none", are skipped.
        Set<PotionEffectType> out = new LinkedHashSet<>();
        for (String name : names) {
            PotionEffectType type = effect(name, log, path);
            if (type != null) out.add(type);
        }
        return out;
    }

    private static Biome biome(String name, Logger log) {
        // A missing or blank name falls back to WARM_OCEAN silently, without logging a warning.
        if (name == null || name.isBlank()) return Biome.WARM_OCEAN;

        // Keyed registry lookup; names without a namespace get "minecraft:".
        try {
            // The name is lower-cased and given a namespace when it has none. For example,
            // "Warm_Ocean" becomes "minecraft:warm_ocean", while "minecraft:plains" is kept as
            // written.
            NamespacedKey key = NamespacedKey.fromString(
                    name.toLowerCase(Locale.ROOT).contains(":") ? name.toLowerCase(Locale.ROOT)
                            : "minecraft:" + name.toLowerCase(Locale.ROOT));
            // A null key or an unknown registry entry falls through to the warning below, the same
            // way an IllegalArgumentException does.
            Biome biome = key == null ? null : Registry.BIOME.get(key);
            if (biome != null) return biome;
        } catch (IllegalArgumentException ignored) {
        }

        log.warning("'acid.world.biome' in config.yml is not a valid biome: '" + name + "'. Using WARM_OCEAN.");
        return Biome.WARM_OCEAN;
    }
}
