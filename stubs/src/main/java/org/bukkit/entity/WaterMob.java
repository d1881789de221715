// Stand-in for the Bukkit API: org.bukkit.entity.WaterMob.
package org.bukkit.entity;

public interface WaterMob extends Creature {
}
