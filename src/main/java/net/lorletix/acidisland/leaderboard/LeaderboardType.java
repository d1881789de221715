package net.lorletix.acidisland.leaderboard;

/** What the island leaderboard ranks by. */
public enum LeaderboardType {
    LEVEL,
    BANK,
    /** The owner's own money. */
    MONEY,
    LIKES
}
