// Bukkit API stand-in: World.
package org.bukkit;

import java.util.*;
import org.bukkit.block.Block;
import org.bukkit.entity.*;
import org.bukkit.generator.WorldInfo;
import org.bukkit.inventory.ItemStack;

public interface World extends WorldInfo {
    Block getBlockAt(int x, int y, int z);
    int getHighestBlockYAt(int x, int z, HeightMap heightMap);
    Chunk getChunkAt(int chunkX, int chunkZ);
    List<Player> getPlayers();
    List<LivingEntity> getLivingEntities();
    <T extends Entity> Collection<T> getEntitiesByClass(Class<T> cls);
    Item dropItemNaturally(Location location, ItemStack item);
    void spawnParticle(Particle particle, double x, double y, double z, int count, double offsetX, double offsetY, double offsetZ, double extra);
    void playSound(Location location, Sound sound, float volume, float pitch);
    void save();
    Location getSpawnLocation();
    boolean setSpawnLocation(Location location);
    boolean setSpawnLocation(int x, int y, int z);
    void setSpawnFlags(boolean allowMonsters, boolean allowAnimals);
    boolean hasStorm();
    void setStorm(boolean hasStorm);
    void setThundering(boolean thundering);
    void setWeatherDuration(int duration);
    enum Environment { NORMAL, NETHER, THE_END }
}
