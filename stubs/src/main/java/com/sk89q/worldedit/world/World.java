// Stand-in for WorldEdit's com.sk89q.worldedit.world.World (here just a handle on the Bukkit world).
package com.sk89q.worldedit.world;

public interface World {
    org.bukkit.World getBukkitWorld();
}
