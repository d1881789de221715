// Bukkit API stand-in: GameMode.
package org.bukkit;

public enum GameMode { CREATIVE, SURVIVAL, SPECTATOR }
