// Bukkit API stand-in: BarStyle.
package org.bukkit.boss;

public enum BarStyle { SEGMENTED_10 }
