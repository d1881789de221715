// Stand-in for the Bukkit API: org.bukkit.World.
package org.bukkit;

import java.util.List;
import java.util.UUID;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.generator.ChunkGenerator;
import org.bukkit.generator.WorldInfo;
import org.bukkit.inventory.ItemStack;

public interface World extends WorldInfo {
    UUID getUID();
    Block getBlockAt(int x, int y, int z);
    Block getBlockAt(Location location);
    int getHighestBlockYAt(int x, int z);
    int getHighestBlockYAt(int x, int z, HeightMap heightMap);
    Block getHighestBlockAt(int x, int z);
    Chunk getChunkAt(int chunkX, int chunkZ);
    Chunk getChunkAt(Location location);
    boolean isChunkLoaded(int chunkX, int chunkZ);
    List<Player> getPlayers();
    List<Entity> getEntities();
    List<LivingEntity> getLivingEntities();
    Entity spawnEntity(Location location, EntityType type);
    Item dropItem(Location location, ItemStack item);
    Item dropItemNaturally(Location location, ItemStack item);
    void spawnParticle(Particle particle, Location location, int count);
    void spawnParticle(Particle particle, double x, double y, double z, int count);
    void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra);
    void spawnParticle(Particle particle, double x, double y, double z, int count, double offsetX, double offsetY, double offsetZ, double extra);
    void playSound(Location location, Sound sound, float volume, float pitch);
    void save();
    Location getSpawnLocation();
    boolean setSpawnLocation(Location location);
    boolean setSpawnLocation(int x, int y, int z);
    void setSpawnFlags(boolean allowMonsters, boolean allowAnimals);
    boolean getAllowMonsters();
    boolean getAllowAnimals();
    boolean hasStorm();
    void setStorm(boolean hasStorm);
    boolean isThundering();
    void setThundering(boolean thundering);
    int getWeatherDuration();
    void setWeatherDuration(int duration);
    long getTime();
    void setTime(long time);
    ChunkGenerator getGenerator();

    enum Environment { NORMAL, NETHER, THE_END, CUSTOM }
}
