package net.lorletix.acidisland.acid;

import java.util.List;
import java.util.Random;

import org.bukkit.Material;
import org.bukkit.block.Biome;
import org.bukkit.generator.BiomeProvider;
import org.bukkit.generator.ChunkGenerator;
import org.bukkit.generator.WorldInfo;
import org.jetbrains.annotations.NotNull;

/**
 * The acid ocean: one uniform depth of water covering the whole acid world
 * from a flat floor up to the {@link #seaLevel()}, in a single biome.
 *
 * <p>All the dressing is off. No caves, no decorations, no mobs, no structures,
 * no noise-built terrain — just the configured floor and water.
 */
public class AcidOceanGenerator extends ChunkGenerator {

    private final int seaLevel;
    private final int seaBottomY;
    private final Material water;
    private final Material floor;
    private final Biome biome;

    public AcidOceanGenerator(int seaLevel, int seaBottomY, Material water, Material floor, Biome biome) {
        this.seaLevel = seaLevel;
        this.seaBottomY = seaBottomY;
        this.water = water;
        this.floor = floor;
        this.biome = biome;
    }

    @Override
    public void generateSurface(@NotNull WorldInfo worldInfo, @NotNull Random random,
                                int chunkX, int chunkZ, @NotNull ChunkData chunkData) {
        // Clamped into the chunk so a bad config can't throw out of world
        // generation.
        int fillFrom = Math.max(chunkData.getMinHeight(), seaBottomY);
        // ChunkData's max height is exclusive, so the top usable Y is one below it. With
        // sea-bottom 40 and sea level 100, water fills Y 40 through 100, and setRegion's exclusive
        // end is 101.
        int fillTo = Math.min(chunkData.getMaxHeight() - 1, seaLevel);

        // The floor is one block thick, directly under the water. There is no floor when none is
        // configured or when the water already starts at the chunk's minimum height.
        if (floor != null && fillFrom - 1 >= chunkData.getMinHeight()) {
            chunkData.setRegion(0, fillFrom - 1, 0, 16, fillFrom, 16, floor);
        }
        // When sea level is below the sea bottom, or the clamping crosses them, this chunk gets no
        // water at all.
        if (fillTo >= fillFrom) {
            chunkData.setRegion(0, fillFrom, 0, 16, fillTo + 1, 16, water);
        }
    }

    @Override
    public @NotNull BiomeProvider getDefaultBiomeProvider(@NotNull WorldInfo worldInfo) {
        // The same biome is used at every x, y and z, so the world has exactly one biome.
        return new BiomeProvider() {
            @Override
            public @NotNull Biome getBiome(@NotNull WorldInfo worldInfo, int x, int y, int z) {
                return biome;
            }

            @Override
            public @NotNull List<Biome> getBiomes(@NotNull WorldInfo worldInfo) {
                return List.of(biome);
            }
        };
    }

    /** The highest Y filled with water. */
    public int seaLevel() {
        return seaLevel;
    }

    /**
     * Vanilla generation is switched off, so nothing appears except what generateSurface places.
     */
    @Override
    public boolean shouldGenerateNoise() {
        return false;
    }

    @Override
    public boolean shouldGenerateSurface() {
        return false;
    }

    @Override
    public boolean shouldGenerateBedrock() {
        return false;
    }

    @Override
    public boolean shouldGenerateCaves() {
        return false;
    }

    @Override
    public boolean shouldGenerateDecorations() {
        return false;
    }

    @Override
    public boolean shouldGenerateMobs() {
        return false;
    }

    @Override
    public boolean shouldGenerateStructures() {
        return false;
    }
}
