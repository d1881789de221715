package net.lorletix.acidisland.island;

/**
 * Togglable island protections. Any flag that hasn't been explicitly toggled
 * can fall back to its default here.
 */
public enum IslandFlag {
    /**
     * These defaults are used only where a caller passes them to getFlag.
     */
    MOB_GRIEFING(false),
    HOSTILE_SPAWNING(true),
    ANIMAL_SPAWNING(true),
    PVP(false),
    FIRE_SPREAD(false),
    TNT_DAMAGE(false),
    LEAF_DECAY(true),
    KEEP_INVENTORY(false);

    private final boolean defaultValue;

    IslandFlag(boolean defaultValue) {
        this.defaultValue = defaultValue;
    }

    public boolean defaultValue() {
        return defaultValue;
    }

    /**
     * MOB_GRIEFING becomes "mob-griefing". Renaming a constant changes its config key.
     */
    public String configKey() {
        return name().toLowerCase().replace('_', '-');
    }
}
