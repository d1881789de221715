// Bukkit API stand-in: WaterMob.
package org.bukkit.entity;

public interface WaterMob extends LivingEntity {
}
