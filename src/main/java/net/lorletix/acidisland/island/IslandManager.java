package net.lorletix.acidisland.island;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Level;

import net.lorletix.acidisland.ShadowAcidIslandPlugin;
import net.lorletix.acidisland.acid.AcidSettings;
import net.lorletix.acidisland.db.DatabaseWriter;
import net.lorletix.acidisland.db.IslandRepository;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;

/**
 * The islands in memory, by id, owner and grid cell. Islands sit on a square spiral of cells
 * {@code spacing} blocks apart around the hub cell (0,0); slot n is the n-th cell of that spiral.
 * Every change is written through the single database writer so writes keep their order.
 */
public class IslandManager {

    private final ShadowAcidIslandPlugin plugin;
    private final IslandRepository repository;
    private final DatabaseWriter writer;
    private final int spacing;
    private final int height;
    private final int startingRadius;
    private final String worldName;
    private final double bankStartingBalance;

    private final Map<UUID, Island> byId = new LinkedHashMap<>();
    private final Map<UUID, Island> byOwner = new HashMap<>();
    private final Map<Long, Island> byCell = new HashMap<>();
    /** Slots of deleted islands whose blocks are still being cleared; not free until done. */
    private final Set<Integer> clearingSlots = new HashSet<>();

    public IslandManager(ShadowAcidIslandPlugin plugin, IslandRepository repository, DatabaseWriter writer,
                         int spacing, int height, int startingRadius, String worldName, double bankStartingBalance) {
        this.plugin = plugin;
        this.repository = repository;
        this.writer = writer;
        this.spacing = spacing;
        this.height = height;
        this.startingRadius = startingRadius;
        this.worldName = worldName;
        this.bankStartingBalance = bankStartingBalance;
    }

    /**
     * The grid cell of spiral slot n: slot 0 is the hub cell, slots 1-8 the ring around it,
     * 9-24 the next ring, and so on. Returns {x, z}.
     */
    static int[] cellOfSlot(int slot) {
        if (slot <= 0) {
            return new int[] {0, 0};
        }
        int ring = 1;
        while ((2 * ring + 1) * (2 * ring + 1) <= slot) {
            ring++;
        }
        int pos = slot - (2 * ring - 1) * (2 * ring - 1);
        int side = pos / (2 * ring);
        int offset = pos % (2 * ring);
        return switch (side) {
            case 0 -> new int[] {ring, -ring + 1 + offset};
            case 1 -> new int[] {ring - 1 - offset, ring};
            case 2 -> new int[] {-ring, ring - 1 - offset};
            default -> new int[] {-ring + 1 + offset, -ring};
        };
    }

    private static long cellKey(int cellX, int cellZ) {
        return ((long) cellX << 32) | (cellZ & 0xFFFFFFFFL);
    }

    /** The key of the cell whose centre is nearest to the given block coordinates. */
    private long cellKeyAt(double x, double z) {
        return cellKey((int) Math.round(x / spacing), (int) Math.round(z / spacing));
    }

    public void registerLoadedIsland(Island island) {
        byId.put(island.getId(), island);
        byOwner.put(island.getOwner(), island);
        byCell.put(cellKeyAt(island.getCenter().getX(), island.getCenter().getZ()), island);
    }

    /** Makes a new island at the lowest free slot and saves it; the caller builds its blocks. */
    public Island createIsland(UUID owner) {
        Set<Integer> used = new HashSet<>(clearingSlots);
        for (Island island : byId.values()) {
            used.add(island.getSlot());
        }
        int slot = 1;
        while (used.contains(slot)) {
            slot++;
        }
        int[] cell = cellOfSlot(slot);
        World world = Bukkit.getWorld(worldName);
        Location center = new Location(world, (double) cell[0] * spacing, height, (double) cell[1] * spacing);
        Island island = new Island(UUID.randomUUID(), owner, center, startingRadius, slot);
        island.setBankBalance(bankStartingBalance);
        registerLoadedIsland(island);
        save(island);
        return island;
    }

    public Island getIslandByOwner(UUID owner) {
        return byOwner.get(owner);
    }

    /** The island the player owns or belongs to, or null. */
    public Island getIslandOf(UUID playerId) {
        Island owned = byOwner.get(playerId);
        if (owned != null) {
            return owned;
        }
        for (Island island : byId.values()) {
            if (island.isMember(playerId)) {
                return island;
            }
        }
        return null;
    }

    public boolean hasIsland(UUID playerId) {
        return getIslandOf(playerId) != null;
    }

    /** The island whose square contains the location, or null (other worlds, the sea between islands). */
    public Island getIslandAt(Location location) {
        if (location == null || location.getWorld() == null) {
            return null;
        }
        Island island = byCell.get(cellKeyAt(location.getX(), location.getZ()));
        return island != null && island.isInside(location) ? island : null;
    }

    public Collection<Island> getAllIslands() {
        return Collections.unmodifiableCollection(byId.values());
    }

    public void setHome(Island island, Location location, boolean customized) {
        island.setHome(location, customized);
        save(island);
    }

    public void addMember(Island island, UUID playerId, String roleId) {
        island.setRole(playerId, roleId);
        save(island);
    }

    public void removeMember(Island island, UUID playerId) {
        island.removeMember(playerId);
        save(island);
    }

    public void setMemberRole(Island island, UUID playerId, String roleId) {
        island.setRole(playerId, roleId);
        save(island);
    }

    /** Queues a save; an island that was deleted meanwhile is not written back. */
    public void save(Island island) {
        if (byId.get(island.getId()) != island) {
            return;
        }
        writer.submit(() -> repository.save(island));
    }

    /** The purifier state lives in the island row, so it is a plain save. */
    public void savePurifier(Island island) {
        save(island);
    }

    /** Writes every island directly; used on shutdown after the writer has drained. */
    public void flushAllSynchronously() {
        for (Island island : byId.values()) {
            try {
                repository.save(island);
            } catch (RuntimeException e) {
                plugin.getLogger().log(Level.WARNING, "Could not save island " + island.getId(), e);
            }
        }
    }

    /**
     * Forgets the island, deletes its rows and turns its blocks back into acid ocean; the slot is
     * reused only after the clearing has finished.
     */
    public void deleteIsland(Island island) {
        // A stale request (an island deleted since) must not clear the island now in its cell.
        if (byId.get(island.getId()) != island) {
            return;
        }
        byId.remove(island.getId());
        byOwner.remove(island.getOwner());
        byCell.values().remove(island);
        if (plugin.getPendingInvites() != null) {
            plugin.getPendingInvites().forgetIsland(island);
        }
        UUID id = island.getId();
        writer.submit(() -> repository.delete(id));

        int slot = island.getSlot();
        clearingSlots.add(slot);
        AcidSettings acid = plugin.getAcidService().settings();
        IslandCleaner.OceanShape ocean = new IslandCleaner.OceanShape(acid.seaLevel(), acid.seaBottomY(),
                acid.waterMaterial(), acid.floorMaterial());
        IslandCleaner.clearBlocksAsync(plugin, island, ocean, () -> clearingSlots.remove(slot));
    }
}
