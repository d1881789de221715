package net.lorletix.acidisland.island;

import net.lorletix.acidisland.ShadowAcidIslandPlugin;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Returns an island region back to a natural baseline: every block inside the
 * island radius is replaced by what the given {@link OceanShape} says belongs
 * at that height (floor, water or air).
 */
public final class IslandCleaner {

    private IslandCleaner() {
    }

    /**
     * A height-based "natural block" resolver: {@code water} from
     * {@code seaBottomY} up to {@code seaLevel}, {@code floor} at
     * {@code seaBottomY - 1}, air everywhere else. {@link #NONE} reverts
     * everything to air.
     */
    public record OceanShape(int seaLevel, int seaBottomY, Material water, Material floor) {

        /**
         * No height satisfies y <= Integer.MIN_VALUE, and the floor is null, so every height
         * resolves to air.
         */
        public static final OceanShape NONE = new OceanShape(Integer.MIN_VALUE, 0, Material.AIR, null);

        /** The block a column at this height should read after cleanup. */
        public Material naturalAt(int y) {
            // The floor check runs before the water range. With seaBottomY 40 and seaLevel 62,
            // y=39 is floor, 40 to 62 is water, and everything else is air.
            if (floor != null && y == seaBottomY - 1) {
                return floor;
            }
            return y >= seaBottomY && y <= seaLevel ? water : Material.AIR;
        }
    }

    /**
     * Incrementally replaces every block inside the island radius with the
     * ocean shape's natural block, one Y layer per tick so big islands never
     * stall the server, then saves the world and runs {@code onFinished} on
     * the main thread.
     */
    public static void clearBlocksAsync(Plugin plugin, Island island, OceanShape ocean, Runnable onFinished) {
        World world = island.getCenter().getWorld();

        if (world == null) {
            // The callback still runs when the world is missing, so callers waiting on completion
            // are not left hanging.
            if (onFinished != null) {
                onFinished.run();
            }
            return;
        }

        // move players on the island to spawn and remove all other entities before clearing blocks
        int moved = evacuatePlayers(plugin, island);
        int removed = removeEntities(island);
        if (moved > 0 || removed > 0) {
            plugin.getLogger().info("Island " + island.getId() + ": moved " + moved
                    + " players out and removed " + removed + " entities before deleting it.");
        }

        int radius = island.getRadius();
        int minX = island.getCenter().getBlockX() - radius;
        int maxX = island.getCenter().getBlockX() + radius;
        int minZ = island.getCenter().getBlockZ() - radius;
        int maxZ = island.getCenter().getBlockZ() + radius;
        // The world's max height is exclusive, so the last real layer is one below it.
        int maxY = world.getMaxHeight() - 1;

        // The timer runs on the main thread, starts this tick, and clears one layer per tick. A
        // world from -64 to 319 takes 384 ticks; radius 50 means 101x101 blocks per layer.
        new BukkitRunnable() {
            int y = world.getMinHeight();

            @Override
            public void run() {
                // This is reached only after the last layer. The world is saved before the
                // callback runs.
                if (y > maxY) {
                    world.save();
                    cancel();
                    if (onFinished != null) {
                        onFinished.run();
                    }
                    return;
                }

                Material natural = ocean.naturalAt(y);

                for (int x = minX; x <= maxX; x++) {
                    for (int z = minZ; z <= maxZ; z++) {
                        Block block = world.getBlockAt(x, y, z);

                        // Blocks that already hold the natural material are left untouched.
                        if (block.getType() != natural) {
                            // empty containers first so their contents aren't dropped when replaced
                            emptyIfContainer(block);
                            block.setType(natural, false);
                        }
                    }
                }

                y++;
            }
        }.runTaskTimer(plugin, 0L, 1L);
    }

    /** Convenience overload for callers that don't need a completion callback. */
    public static void clearBlocksAsync(Plugin plugin, Island island, OceanShape ocean) {
        clearBlocksAsync(plugin, island, ocean, null);
    }

    /**
     * Clears a container block's inventory before the block is replaced by
     * natural terrain, so its contents are erased rather than dropped as loose
     * items.
     */
    private static void emptyIfContainer(Block block) {
        // Reads the live state rather than a snapshot, so clear() empties the real block's
        // inventory.
        BlockState state = block.getState(false);
        if (state instanceof InventoryHolder holder) {
            Inventory inventory = holder.getInventory();
            if (inventory != null) {
                inventory.clear();
            }
        }
    }

    /**
     * Teleports every player inside the island to the spawn location.
     *
     * @return how many players were moved
     */
    private static int evacuatePlayers(Plugin plugin, Island island) {
        Location fallback = spawnFor(plugin, island);
        // Without a usable spawn, no one is moved and players stay inside the island while it is
        // cleared.
        if (fallback == null) {
            return 0;
        }

        int moved = 0;
        // Only players in the island's own world are checked.
        for (Player player : island.getCenter().getWorld().getPlayers()) {
            if (island.isInside(player.getLocation())) {
                player.teleport(fallback);
                moved++;
            }
        }
        return moved;
    }

    private static Location spawnFor(Plugin plugin, Island island) {
        if (plugin instanceof ShadowAcidIslandPlugin acidisland) {
            Location spawn = acidisland.getSpawnLocation();
            if (spawn != null && spawn.getWorld() != null) {
                return spawn;
            }
        }
        return null;
    }

    private static int removeEntities(Island island) {
        World world = island.getCenter().getWorld();
        int radius = island.getRadius();
        // Shifting by 4 converts block coordinates to chunk coordinates and rounds toward negative
        // infinity. For example, -1 becomes chunk -1, and center 100 with radius 50 spans chunks 3
        // to 9.
        int minChunkX = (island.getCenter().getBlockX() - radius) >> 4;
        int maxChunkX = (island.getCenter().getBlockX() + radius) >> 4;
        int minChunkZ = (island.getCenter().getBlockZ() - radius) >> 4;
        int maxChunkZ = (island.getCenter().getBlockZ() + radius) >> 4;

        int removed = 0;
        for (int chunkX = minChunkX; chunkX <= maxChunkX; chunkX++) {
            for (int chunkZ = minChunkZ; chunkZ <= maxChunkZ; chunkZ++) {
                // getChunkAt may load chunks that are not already loaded.
                Chunk chunk = world.getChunkAt(chunkX, chunkZ);
                for (Entity entity : chunk.getEntities()) {
                    // Players are never removed; they are handled by evacuatePlayers.
                    if (entity instanceof Player) {
                        continue;
                    }
                    // The chunks reach past the island square, so each entity is filtered by
                    // isInside.
                    if (island.isInside(entity.getLocation())) {
                        entity.remove();
                        removed++;
                    }
                }
            }
        }
        return removed;
    }
}
