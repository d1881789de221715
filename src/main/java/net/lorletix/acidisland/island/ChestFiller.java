package net.lorletix.acidisland.island;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.HeightMap;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

/**
 * Block-container helpers for island generation: clear everything that could
 * hold items, fill an item list into any containers in a region, and place a
 * single fallback chest with a sign.
 */
public final class ChestFiller {

    /**
     * Static helpers only; never instantiated.
     */
    private ChestFiller() {
    }

    /**
     * Removes every container (chest, barrel, shulker, hopper, furnace, dispenser,
     * etc -- anything implementing {@link InventoryHolder}) in the given region,
     * removing them without spilling their contents.
     *
     * @return how many containers were removed
     */
    public static int clearContainersIn(World world, int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
        int removed = 0;
        // Bounds are inclusive on both ends. If a min is greater than its max, nothing is scanned
        // and 0 is returned.
        for (int x = minX; x <= maxX; x++) {
            for (int y = minY; y <= maxY; y++) {
                for (int z = minZ; z <= maxZ; z++) {
                    Block block = world.getBlockAt(x, y, z);
                    if (block.getState() instanceof InventoryHolder) {
                        // The false flag skips physics updates on neighbouring blocks.
                        block.setType(Material.AIR, false);
                        removed++;
                    }
                }
            }
        }
        return removed;
    }

    /**
     * Adds the given items to every container found in the given region.
     * Items are added via {@link org.bukkit.inventory.Inventory#addItem},
     * so anything that doesn't fit is discarded rather than overwriting contents.
     *
     * @return how many containers were filled
     */
    public static int fillContainersIn(World world, int minX, int minY, int minZ, int maxX, int maxY, int maxZ, List<ItemStack> items) {
        // With no items, no container counts as filled, even if the region holds some.
        if (items.isEmpty()) {
            return 0;
        }

        int filled = 0;
        for (int x = minX; x <= maxX; x++) {
            for (int y = minY; y <= maxY; y++) {
                for (int z = minZ; z <= maxZ; z++) {
                    // Every container in the region receives the full list, not a share of it.
                    if (fillSingle(world.getBlockAt(x, y, z), items)) {
                        filled++;
                    }
                }
            }
        }
        return filled;
    }

    /** Puts the given items into one specific block if it is a container. */
    public static boolean fillSingle(Block block, List<ItemStack> items) {
        if (block.getState() instanceof InventoryHolder holder) {
            for (ItemStack item : items) {
                // Each container gets its own copy of every stack, so one container never shares
                // stack objects with another or with the caller's list.
                holder.getInventory().addItem(item.clone());
            }
            // This is true for any container, even when nothing fit or the list was empty.
            return true;
        }
        return false;
    }

    /**
     * Places a single chest (filled with the given items) three blocks from
     * the spawn surface on a ground block, plus a sign with up to four lines on top.
     */
    public static void createFallbackChest(World world, Location spawnSurface, List<ItemStack> items, List<String> signLines,
                                           Material chestMaterial, Material signMaterial, Material groundMaterial) {
        // The chest column sits three blocks east of the spawn block, on the same Z. For example,
        // spawn x=100 puts it at x=103.
        int x = spawnSurface.getBlockX() + 3;
        int z = spawnSurface.getBlockZ();
        int groundY = world.getHighestBlockYAt(x, z, HeightMap.MOTION_BLOCKING_NO_LEAVES);

        // The highest non-leaf motion-blocking block is overwritten with the ground material. The
        // chest goes one block above it and the sign two above.
        world.getBlockAt(x, groundY, z).setType(groundMaterial, false);

        Block chestBlock = world.getBlockAt(x, groundY + 1, z);
        chestBlock.setType(chestMaterial, false);
        // If chestMaterial does not produce a container, no items are placed.
        fillSingle(chestBlock, items);

        Block signBlock = world.getBlockAt(x, groundY + 2, z);
        signBlock.setType(signMaterial, false);
        // The sign stays blank if signMaterial does not produce a Sign state or if no lines are
        // given.
        if (signBlock.getState() instanceof Sign sign && signLines != null) {
            // Only the first four lines are written; any extra lines are ignored.
            for (int i = 0; i < Math.min(4, signLines.size()); i++) {
                // '&' colour codes are turned into section-sign codes.
                sign.setLine(i, ChatColor.translateAlternateColorCodes('&', signLines.get(i)));
            }
            // Forces the edited state onto the block without triggering physics.
            sign.update(true, false);
        }
    }
}
