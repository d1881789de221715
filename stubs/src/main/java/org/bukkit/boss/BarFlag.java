// Bukkit API stand-in: BarFlag.
package org.bukkit.boss;

public enum BarFlag { DARKEN_SKY }
