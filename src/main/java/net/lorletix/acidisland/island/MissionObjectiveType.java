package net.lorletix.acidisland.island;

/**
 * What a mission counts; missions.yml names these.
 */
public enum MissionObjectiveType {
    BREAK_BLOCK,
    PLACE_BLOCK,
    KILL_MOB,
    FISH,
    INVITE_MEMBER,
    BUY_UPGRADE,
    HARVEST_ACID_CRYSTAL
}
