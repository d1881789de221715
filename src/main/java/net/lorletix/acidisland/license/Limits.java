package net.lorletix.acidisland.license;

/**
 * What the current licence allows: caps (-1 = no cap) and premium features.
 */
public record Limits(int maxIslands, int maxOnlinePlayers, int maxIslandMembers,
                     boolean missions, boolean generators, boolean privateDimensions, boolean schematics,
                     boolean upgrades, boolean playerPerks, boolean bank, boolean leaderboards) {

    public static final Limits FULL = new Limits(-1, -1, -1, true, true, true, true, true, true, true, true);
    public static final Limits FREE = new Limits(20, 10, 3, false, false, false, false, false, false, false, false);

    /** True when one more island fits next to the {@code count} that already exist. */
    public boolean allowsAnotherIsland(int count) {
        return maxIslands < 0 || count < maxIslands;
    }

    /** True when {@code count} players online (the newcomer included) are within the cap. */
    public boolean allowsPlayers(int count) {
        return maxOnlinePlayers < 0 || count <= maxOnlinePlayers;
    }

    /** The wanted member count, lowered to the licence cap. */
    public int cappedMembers(int wanted) {
        return maxIslandMembers < 0 ? wanted : Math.min(wanted, maxIslandMembers);
    }

    public static String describe(int cap) {
        return cap < 0 ? "illimitati" : String.valueOf(cap);
    }
}
