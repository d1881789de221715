// Bukkit API stand-in: Animals.
package org.bukkit.entity;

public interface Animals extends LivingEntity {
}
