// Bukkit API stand-in: BukkitRunnable.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
    private BukkitTask task;
    /**
     * Before any scheduling call, task is null, so this throws NullPointerException rather than
     * Bukkit's IllegalStateException.
     */
    public synchronized void cancel() { task.cancel(); }
    public synchronized BukkitTask runTask(Plugin plugin) { return task = Bukkit.getScheduler().runTask(plugin, this); }
    public synchronized BukkitTask runTaskLater(Plugin plugin, long delay) { return task = Bukkit.getScheduler().runTaskLater(plugin, this, delay); }
    public synchronized BukkitTask runTaskTimer(Plugin plugin, long delay, long period) { return task = Bukkit.getScheduler().runTaskTimer(plugin, this, delay, period); }
    public synchronized BukkitTask runTaskAsynchronously(Plugin plugin) { return task = Bukkit.getScheduler().runTaskAsynchronously(plugin, this); }
}
