// Stand-in for the Bukkit API: org.bukkit.entity.Mob.
package org.bukkit.entity;

public interface Mob extends LivingEntity {
}
