package net.lorletix.acidisland.island;

import java.util.List;

import org.bukkit.block.Biome;
import org.bukkit.generator.BiomeProvider;
import org.bukkit.generator.ChunkGenerator;
import org.bukkit.generator.WorldInfo;
import org.jetbrains.annotations.NotNull;

/**
 * Empty chunks in a single biome, for the private nether and end worlds: nothing exists there
 * except the platforms the plugin builds. Every vanilla generation step is off by default.
 */
public class VoidGenerator extends ChunkGenerator {

    private final Biome biome;

    public VoidGenerator(Biome biome) {
        this.biome = biome;
    }

    @Override
    public @NotNull BiomeProvider getDefaultBiomeProvider(@NotNull WorldInfo worldInfo) {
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
}
