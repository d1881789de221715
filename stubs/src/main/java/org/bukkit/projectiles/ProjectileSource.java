// Bukkit API stand-in: ProjectileSource.
package org.bukkit.projectiles;

public interface ProjectileSource {
}
