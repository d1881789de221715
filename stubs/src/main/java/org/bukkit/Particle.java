// Bukkit API stand-in: Particle.
package org.bukkit;

public enum Particle { BUBBLE_POP, END_ROD, HAPPY_VILLAGER, SMOKE, TOTEM_OF_UNDYING }
