// Bukkit API stand-in: ChunkGenerator (the stand-in world calls every generate step).
package org.bukkit.generator;

import java.util.Random;
import org.bukkit.Material;

public abstract class ChunkGenerator {
    public void generateNoise(WorldInfo worldInfo, Random random, int chunkX, int chunkZ, ChunkData chunkData) { }
    public void generateSurface(WorldInfo worldInfo, Random random, int chunkX, int chunkZ, ChunkData chunkData) { }
    public void generateBedrock(WorldInfo worldInfo, Random random, int chunkX, int chunkZ, ChunkData chunkData) { }
    public void generateCaves(WorldInfo worldInfo, Random random, int chunkX, int chunkZ, ChunkData chunkData) { }
    public BiomeProvider getDefaultBiomeProvider(WorldInfo worldInfo) { return null; }
    public boolean shouldGenerateNoise() { return false; }
    public boolean shouldGenerateSurface() { return false; }
    public boolean shouldGenerateBedrock() { return false; }
    public boolean shouldGenerateCaves() { return false; }
    public boolean shouldGenerateDecorations() { return false; }
    public boolean shouldGenerateMobs() { return false; }
    public boolean shouldGenerateStructures() { return false; }
    /**
     * ChunkData here has only the height getters and one setRegion; Bukkit's interface also has
     * per-block setters, type and block-data getters, and more setRegion forms.
     */
    public interface ChunkData {
        int getMinHeight();
        int getMaxHeight();
        void setRegion(int xMin, int yMin, int zMin, int xMax, int yMax, int zMax, Material material);
    }
}
