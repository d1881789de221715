// Bukkit API stand-in: Guardian.
package org.bukkit.entity;

public interface Guardian extends Monster {
}
