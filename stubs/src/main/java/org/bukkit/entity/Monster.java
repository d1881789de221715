// Bukkit API stand-in: Monster.
package org.bukkit.entity;

public interface Monster extends LivingEntity {
}
