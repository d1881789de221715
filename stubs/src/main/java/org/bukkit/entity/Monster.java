// Stand-in for the Bukkit API: org.bukkit.entity.Monster.
package org.bukkit.entity;

public interface Monster extends Creature {
}
