package net.lorletix.acidisland.island;

/**
 * What a member's role lets them do on the island; roles.yml grants these by name. The owner
 * is never checked against them.
 */
public enum IslandPermission {
    SET_HOME,
    MANAGE_UPGRADES,
    BUILD,
    CONTAINERS,
    INTERACT,
    MANAGE_RULES,
    MANAGE_SETTINGS,
    BANK_WITHDRAW
}
