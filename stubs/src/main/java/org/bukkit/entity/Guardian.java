// Stand-in for the Bukkit API: org.bukkit.entity.Guardian.
package org.bukkit.entity;

public interface Guardian extends Monster {
}
