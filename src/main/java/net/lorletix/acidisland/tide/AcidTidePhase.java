package net.lorletix.acidisland.tide;

import org.bukkit.boss.BarColor;

/**
 * One phase of the tide cycle.
 *
 * Each phase changes how hard the water and the rain bite, the purifier's
 * draw, and whether crystals spawn.
 */
public record AcidTidePhase(
        String id,
        String displayName,
        BarColor color,
        int durationSeconds,
        /** Water damage multiplier to apply this phase. 1 = unchanged. */
        double damageMultiplier,
        /** Rain damage multiplier to apply this phase. 1 = unchanged. */
        double rainMultiplier,
        /** Whether crystals spawn during this phase. */
        boolean crystals,
        /** Purifier draw multiplier to apply this phase. 1 = unchanged. */
        double purifierDrainMultiplier,
        /** Start a storm in the acid world for the length of this phase. */
        boolean forceStorm
) {

    /**
     * The phase used when none is configured: no modifiers and no crystals.
     */
    public static final AcidTidePhase NEUTRAL = new AcidTidePhase(
            "normale", "&7Marea normale", BarColor.BLUE,
            600, 1.0, 1.0, false, 1.0, false);
}
