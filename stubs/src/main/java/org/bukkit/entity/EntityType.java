// Stand-in for the Bukkit API: org.bukkit.entity.EntityType (only a few kinds of entity).
package org.bukkit.entity;

public enum EntityType {
    PLAYER, ITEM, ZOMBIE, SKELETON, CREEPER, SPIDER, ENDERMAN, WITCH, SLIME, DROWNED, GUARDIAN, ELDER_GUARDIAN,
    COW, PIG, SHEEP, CHICKEN, SQUID, GLOW_SQUID, COD, SALMON, DOLPHIN, TNT;

    public boolean isAlive() { return this != ITEM && this != TNT; }

    public boolean isSpawnable() { return this != PLAYER; }
}
