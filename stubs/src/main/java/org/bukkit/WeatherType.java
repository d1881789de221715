// Bukkit API stand-in: WeatherType.
package org.bukkit;

public enum WeatherType { DOWNFALL, CLEAR }
