// Stand-in for the Bukkit API: org.bukkit.Particle (only the particles the code shows).
package org.bukkit;

public enum Particle {
    BUBBLE, BUBBLE_POP, CLOUD, DRIPPING_WATER, ENCHANT, END_ROD, FIREWORK, FLAME, HAPPY_VILLAGER, HEART, PORTAL, SMOKE,
    SPLASH, TOTEM_OF_UNDYING, WITCH
}
