package net.lorletix.acidisland.island;

import java.util.concurrent.CompletableFuture;

import net.lorletix.acidisland.ShadowAcidIslandPlugin;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;

/**
 * Each island's private nether and end: positions share the island centre's x, z and height in
 * the private worlds, where a small obsidian platform is built on demand.
 */
public class PrivateDimensionService {

    /** The platform is (2 * radius + 1) blocks wide: 5x5. */
    private static final int PLATFORM_RADIUS = 2;

    private final ShadowAcidIslandPlugin plugin;

    public PrivateDimensionService(ShadowAcidIslandPlugin plugin) {
        this.plugin = plugin;
    }

    /** Whether this is the private Nether or End world. */
    public boolean isPrivateWorld(String name) {
        return name.equals(plugin.getConfig().getString("island.private-nether-world-name", "acidisland_world_nether"))
                || name.equals(plugin.getConfig().getString("island.private-end-world-name", "acidisland_world_the_end"));
    }

    /** The spot above the island's platform in its private End, or null when that world is missing. */
    public CompletableFuture<Location> ensureEndPlatform(Island island) {
        return CompletableFuture.completedFuture(platform(island,
                plugin.getConfig().getString("island.private-end-world-name", "acidisland_world_the_end")));
    }

    /** The spot above the island's platform in its private Nether, or null when that world is missing. */
    public CompletableFuture<Location> ensureNetherPlatform(Island island) {
        return CompletableFuture.completedFuture(platform(island,
                plugin.getConfig().getString("island.private-nether-world-name", "acidisland_world_nether")));
    }

    /**
     * Builds the platform under the island centre's x/z (blocks already obsidian are left alone)
     * and frees the two blocks the player arrives in. Runs on the main thread.
     */
    private Location platform(Island island, String worldName) {
        World world = Bukkit.getWorld(worldName);
        if (world == null) {
            return null;
        }
        Location center = island.getCenter();
        int x = center.getBlockX();
        int z = center.getBlockZ();
        // Kept inside the world's height so the platform and the two blocks above it fit.
        int y = Math.max(world.getMinHeight(), Math.min(center.getBlockY(), world.getMaxHeight() - 3));
        for (int dx = -PLATFORM_RADIUS; dx <= PLATFORM_RADIUS; dx++) {
            for (int dz = -PLATFORM_RADIUS; dz <= PLATFORM_RADIUS; dz++) {
                Block block = world.getBlockAt(x + dx, y, z + dz);
                if (block.getType() != Material.OBSIDIAN) {
                    block.setType(Material.OBSIDIAN, false);
                }
            }
        }
        world.getBlockAt(x, y + 1, z).setType(Material.AIR, false);
        world.getBlockAt(x, y + 2, z).setType(Material.AIR, false);
        return new Location(world, x + 0.5, y + 1, z + 0.5);
    }
}
