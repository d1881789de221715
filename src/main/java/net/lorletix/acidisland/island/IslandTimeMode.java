package net.lorletix.acidisland.island;

/**
 * An island's time override. VANILLA follows the world clock; the others pin the player's time.
 */
public enum IslandTimeMode {
    VANILLA(-1L),
    DAY(6000L),
    SUNSET(12000L),
    NIGHT(18000L);

    private final long ticks;

    IslandTimeMode(long ticks) {
        this.ticks = ticks;
    }

    public boolean isFixed() {
        return this != VANILLA;
    }

    /** The fixed time of day in ticks; meaningless for VANILLA. */
    public long ticks() {
        return ticks;
    }

    /** The next mode in declaration order, wrapping back to VANILLA. */
    public IslandTimeMode next() {
        IslandTimeMode[] all = values();
        return all[(ordinal() + 1) % all.length];
    }
}
