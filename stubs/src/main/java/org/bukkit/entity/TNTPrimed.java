// Bukkit API stand-in: TNTPrimed.
package org.bukkit.entity;

public interface TNTPrimed extends Entity {
}
