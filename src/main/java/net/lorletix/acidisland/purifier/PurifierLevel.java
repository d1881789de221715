package net.lorletix.acidisland.purifier;

/**
 * A purifier level and what it costs to run.
 *
 * @param level          the level number; level 0 means no purifier is built
 * @param radius         horizontal radius of the dome, in blocks
 * @param drainPerSecond seconds of charge spent per elapsed second
 * @param moneyCost      paid to build or improve it
 * @param maxCharge      seconds of charge storable
 */
public record PurifierLevel(int level, int radius, double drainPerSecond, double moneyCost, int maxCharge) {

    /** No purifier built. */
    public static final PurifierLevel NONE = new PurifierLevel(0, 0, 0, 0, 0);
}
