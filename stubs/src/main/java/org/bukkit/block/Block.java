// Stand-in for the Bukkit API: org.bukkit.block.Block.
package org.bukkit.block;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public interface Block {
    Material getType();
    void setType(Material type);
    void setType(Material type, boolean applyPhysics);
    World getWorld();
    int getX();
    int getY();
    int getZ();
    Location getLocation();
    Chunk getChunk();
    BlockState getState();
    BlockState getState(boolean useSnapshot);
    Block getRelative(int modX, int modY, int modZ);
    Block getRelative(BlockFace face);
    Biome getBiome();
    boolean isEmpty();
    boolean isLiquid();
    boolean breakNaturally();
}
