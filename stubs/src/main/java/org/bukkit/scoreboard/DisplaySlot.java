// Bukkit API stand-in: DisplaySlot.
package org.bukkit.scoreboard;

public enum DisplaySlot { SIDEBAR }
