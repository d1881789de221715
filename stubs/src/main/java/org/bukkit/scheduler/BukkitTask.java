// Bukkit API stand-in: BukkitTask.
package org.bukkit.scheduler;

public interface BukkitTask {
    void cancel();
}
