// Stand-in for the Bukkit API: org.bukkit.WeatherType.
package org.bukkit;

public enum WeatherType { DOWNFALL, CLEAR }
