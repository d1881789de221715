/*
 * Builds a starter structure around a center location and then saves the world. It lays a 3x3
 * platform three layers deep, adds a two-log tree with leaves on the +X side and a chest on the -X
 * side filled through ChestFiller, and optionally places a water block on the -Z side. Each
 * material comes from config through configuredMaterial, which falls back to a default on bad
 * values.
 */
package net.lorletix.acidisland.island;

import java.util.List;

import net.lorletix.acidisland.ShadowAcidIslandPlugin;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.inventory.ItemStack;

public final class IslandGenerator {

    private IslandGenerator() {
    }

    /**
     * Builds the starter platform: a small 3x3 platform at the center with a
     * short tree and a chest of starter items (by default dirt/grass and oak),
     * plus an optional water source. Materials come from config.
     */
    public static void generate(Location center, List<ItemStack> starterChestItems, ShadowAcidIslandPlugin plugin) {
        World world = center.getWorld();

        // Without a world there is nothing to place into, so nothing is built.
        if (world == null) {
            return;
        }

        int baseX = center.getBlockX();
        int baseY = center.getBlockY();
        int baseZ = center.getBlockZ();

        Material surface = configuredMaterial(plugin, "island.starter-platform.surface-material", Material.GRASS_BLOCK);
        Material subsurface = configuredMaterial(plugin, "island.starter-platform.subsurface-material", Material.DIRT);
        Material log = configuredMaterial(plugin, "island.starter-platform.log-material", Material.OAK_LOG);
        Material leaves = configuredMaterial(plugin, "island.starter-platform.leaves-material", Material.OAK_LEAVES);
        Material chestMaterial = configuredMaterial(plugin, "island.starter-platform.chest-material", Material.CHEST);

        // 3x3 platform
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                // The center's Y is the surface layer, with two subsurface layers under it.
                setBlock(world, baseX + dx, baseY - 1, baseZ + dz, subsurface);
                setBlock(world, baseX + dx, baseY - 2, baseZ + dz, subsurface);
                setBlock(world, baseX + dx, baseY, baseZ + dz, surface);
            }
        }

        // Small tree on one side of the platform
        int treeX = baseX + 1;
        int treeZ = baseZ;
        setBlock(world, treeX, baseY + 1, treeZ, log);
        setBlock(world, treeX, baseY + 2, treeZ, log);
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                // The leaves are centred on the log, so with treeX = baseX + 1 they cover baseX to
                // baseX + 2 and reach one block past the platform's edge.
                setBlock(world, treeX + dx, baseY + 3, treeZ + dz, leaves);
            }
        }
        setBlock(world, treeX, baseY + 4, treeZ, leaves);

        // Chest of starter items on the other side
        int chestX = baseX - 1;
        int chestZ = baseZ;
        Block chestBlock = world.getBlockAt(chestX, baseY + 1, chestZ);
        // The one-argument setType applies physics, unlike setBlock. The chest must exist first,
        // because ChestFiller only fills blocks whose state is an inventory holder.
        chestBlock.setType(chestMaterial);
        // This region covers only the chest block; an empty item list, or a chest material that
        // isn't a container, adds nothing.
        ChestFiller.fillContainersIn(world, chestX, baseY + 1, chestZ, chestX, baseY + 1, chestZ, starterChestItems);

        // Optional starter water source beside the platform center
        if (plugin.getConfig().getBoolean("island.starter-platform.include-water-bucket", true)) {
            Material water = configuredMaterial(plugin, "island.starter-platform.water-material", Material.WATER);
            setBlock(world, baseX, baseY + 1, baseZ - 1, water);
        }

        world.save();
    }

    private static Material configuredMaterial(ShadowAcidIslandPlugin plugin, String path, Material fallback) {
        // The fallback's own name is the config default, so a missing key gives the fallback
        // without a warning.
        Material material = Material.matchMaterial(plugin.getConfig().getString(path, fallback.name()));

        if (material == null) {
            plugin.getLogger().warning("'" + path + "' in config.yml is not a valid material: using " + fallback + ".");
            return fallback;
        }

        return material;
    }

    private static void setBlock(World world, int x, int y, int z, Material material) {
        Block block = world.getBlockAt(x, y, z);
        // Passing false places the block without applying physics.
        block.setType(material, false);
    }

}
