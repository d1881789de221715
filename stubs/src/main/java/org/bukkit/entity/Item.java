// Bukkit API stand-in: Item.
package org.bukkit.entity;

public interface Item extends Entity {
}
