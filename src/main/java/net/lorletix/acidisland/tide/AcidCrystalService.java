package net.lorletix.acidisland.tide;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadLocalRandom;
import java.util.logging.Level;

import net.lorletix.acidisland.ShadowAcidIslandPlugin;
import net.lorletix.acidisland.island.Island;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Crystals that appear on the acid sea during tide phases that allow them.
 *
 * They are placed as real blocks inside an island's own acid field and removed
 * again when a phase without crystals begins, picked up or not. Their positions
 * are written to a state file so leftovers from a crash can be cleaned up on
 * the next start.
 */
public class AcidCrystalService {

    private static final String STATE_FILE = "crystals.yml";

    private final ShadowAcidIslandPlugin plugin;
    /** Where they are and which island owns them. */
    private final Map<Location, UUID> live = new ConcurrentHashMap<>();

    private boolean enabled;
    private Material material;
    private int perIsland;
    private int spawnIntervalSeconds;
    private int minDistanceFromCentre;
    private double moneyReward;
    private List<Material> itemRewards = List.of();
    private int itemRewardAmount;

    private int secondsToNextSpawn;
    /** Crystals changed but not yet written out -- flushed on the next tick, not per block. */
    private boolean dirty;

    public AcidCrystalService(ShadowAcidIslandPlugin plugin) {
        this.plugin = plugin;
    }

    private Material sea() {
        return plugin.getAcidService().settings().waterMaterial();
    }

    // ---------------------------------------------------------------- load --

    void load(ConfigurationSection section) {
        if (section == null) {
            enabled = false;
            return;
        }
        enabled = section.getBoolean("enabled", true);
        material = Material.matchMaterial(section.getString("material", "SEA_LANTERN"));
        if (material == null || !material.isBlock()) {
            plugin.getLogger().warning("acid_tides.yml: 'crystals.material' is not a valid block: using SEA_LANTERN.");
            material = Material.SEA_LANTERN;
        }
        perIsland = Math.max(0, section.getInt("per-island", 3));
        // At least 5 seconds between spawn rounds, whatever the file says.
        spawnIntervalSeconds = Math.max(5, section.getInt("spawn-interval-seconds", 45));
        minDistanceFromCentre = Math.max(0, section.getInt("min-distance-from-centre", 8));
        moneyReward = Math.max(0D, section.getDouble("money-reward", 150));
        itemRewardAmount = Math.max(0, section.getInt("item-reward-amount", 1));

        List<Material> rewards = new ArrayList<>();
        for (String name : section.getStringList("item-rewards")) {
            Material m = Material.matchMaterial(name);
            if (m == null) {
                plugin.getLogger().warning("acid_tides.yml: 'crystals.item-rewards' lists an unknown item: '" + name + "'.");
            } else {
                rewards.add(m);
            }
        }
        this.itemRewards = List.copyOf(rewards);
        // With the countdown at 0, the first crystal-phase tick after a load spawns a round
        // straight away.
        secondsToNextSpawn = 0;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public Material material() {
        return material;
    }

    public int liveCount() {
        return live.size();
    }

    // ----------------------------------------------------------------- tide --

    /**
     * One second of the clock: flush pending state and, during a crystal
     * phase, place the ones that are missing once the spawn interval is up.
     */
    void tick(boolean crystalPhase) {
        // Flushing comes before the phase check, so collections made outside a crystal phase are
        // still written out.
        if (dirty) {
            dirty = false;
            saveState();
        }
        if (!enabled || !crystalPhase || perIsland <= 0) {
            return;
        }
        // The countdown only moves during crystal phases and carries over between them. With an
        // interval of 45, rounds fall on the first crystal tick, then every 45 seconds.
        if (--secondsToNextSpawn > 0) {
            return;
        }
        secondsToNextSpawn = spawnIntervalSeconds;
        spawnRound();
    }

    private void spawnRound() {
        World world = Bukkit.getWorld(plugin.getAcidIslandWorldName());
        if (world == null) {
            return;
        }
        int seaLevel = plugin.getAcidService().settings().seaLevel();
        for (Island island : plugin.getIslandManager().getAllIslands()) {
            // Islands with nobody online get no new crystals but keep the ones they have.
            if (!hasSomeoneOnline(island)) {
                // nobody of this island is online: skip it
                continue;
            }
            // Tops each island up to perIsland: with 3 allowed and 1 live, two spots are tried.
            // Zero or fewer missing means no attempts.
            int missing = perIsland - countFor(island.getId());
            for (int i = 0; i < missing; i++) {
                Location spot = findSpot(world, island, seaLevel);
                // A failed search just leaves the island short until the next round.
                if (spot != null) {
                    place(spot, island.getId());
                }
            }
        }
    }

    private boolean hasSomeoneOnline(Island island) {
        if (Bukkit.getPlayer(island.getOwner()) != null) {
            return true;
        }
        for (UUID member : island.getMembers()) {
            if (Bukkit.getPlayer(member) != null) {
                return true;
            }
        }
        return false;
    }

    private int countFor(UUID islandId) {
        int total = 0;
        for (UUID owner : live.values()) {
            if (owner.equals(islandId)) {
                total++;
            }
        }
        return total;
    }

    private Location findSpot(World world, Island island, int seaLevel) {
        Location centre = island.getCenter();
        int radius = island.getRadius();
        // With no room outside the minimum distance, no spot can be found.
        if (radius <= minDistanceFromCentre) {
            return null;
        }
        ThreadLocalRandom random = ThreadLocalRandom.current();
        // At most 10 random tries per crystal, then it gives up for this round.
        for (int attempt = 0; attempt < 10; attempt++) {
            int dx = random.nextInt(-radius, radius + 1);
            int dz = random.nextInt(-radius, radius + 1);
            // Rejects only a square around the centre: both offsets must be small. With a minimum
            // of 8, dx=3, dz=10 is accepted.
            if (Math.abs(dx) < minDistanceFromCentre && Math.abs(dz) < minDistanceFromCentre) {
                continue;
            }
            int x = centre.getBlockX() + dx;
            int z = centre.getBlockZ() + dz;

            // a crystal takes the place of a surface sea block with open air above it, so
            // turning it back into sea leaves the ocean as it was
            Block below = world.getBlockAt(x, seaLevel, z);
            Block here = world.getBlockAt(x, seaLevel + 1, z);
            if (below.getType() != sea() || here.getType() != Material.AIR) {
                continue;
            }
            Location spot = below.getLocation();
            // The key is the block's own location, matching block.getLocation() in isCrystal and
            // collect, so map lookups by broken block hit.
            if (!live.containsKey(spot)) {
                return spot;
            }
        }
        return null;
    }

    private void place(Location where, UUID islandId) {
        Block block = where.getBlock();
        // false skips physics updates, so the surrounding sea is not disturbed by the placement.
        block.setType(material, false);
        live.put(where, islandId);
        dirty = true;

        World world = where.getWorld();
        if (world != null) {
            world.spawnParticle(Particle.END_ROD,
                    where.getX() + 0.5, where.getY() + 0.8, where.getZ() + 0.5,
                    12, 0.2, 0.3, 0.2, 0.01);
            world.playSound(where, Sound.BLOCK_AMETHYST_BLOCK_CHIME, 0.7f, 1.4f);
        }
    }

    // ------------------------------------------------------------ collection --

    /** Whether this block is one of the tracked crystals. */
    public boolean isCrystal(Block block) {
        // When nothing is live, no Location is built for every block broken on the server.
        return !live.isEmpty() && live.containsKey(block.getLocation());
    }

    /**
     * Claim the crystal at this block: removing it from the world and from the
     * books is one step, so it cannot be paid out twice.
     *
     * @return the owning island, or null if it was already taken
     */
    public UUID collect(Block block) {
        // remove() on the concurrent map hands the owner to exactly one caller; every later claim
        // gets null and pays nothing.
        UUID islandId = live.remove(block.getLocation());
        if (islandId == null) {
            return null;
        }
        block.setType(sea(), false);
        World world = block.getWorld();
        if (world != null) {
            world.spawnParticle(Particle.END_ROD,
                    block.getX() + 0.5, block.getY() + 0.5, block.getZ() + 0.5,
                    20, 0.3, 0.3, 0.3, 0.02);
        }
        dirty = true;
        return islandId;
    }

    public double moneyReward() {
        return moneyReward;
    }

    public Material randomItemReward() {
        // Null when there is nothing to give or the amount is 0; the listener then gives no item.
        if (itemRewards.isEmpty() || itemRewardAmount <= 0) {
            return null;
        }
        return itemRewards.get(ThreadLocalRandom.current().nextInt(itemRewards.size()));
    }

    public int itemRewardAmount() {
        return itemRewardAmount;
    }

    // ------------------------------------------------------------ lifecycle --

    /**
     * The tide turned or the service is stopping: turn every tracked crystal
     * that is still there back into sea.
     */
    public void dissolveAll() {
        if (live.isEmpty()) {
            return;
        }
        // Only blocks that still hold the crystal material are turned back; anything placed over a
        // crystal since is left alone.
        for (Location where : Set.copyOf(live.keySet())) {
            Block block = where.getBlock();
            if (block.getType() == material) {
                block.setType(sea(), false);
            }
        }
        live.clear();
        // The now-empty list is written at once, since a stop may not be followed by another tick.
        dirty = false;
        saveState();
    }

    /**
     * Before the first tide of a session: anything the previous session left in
     * the world is a leftover, not a crystal.
     */
    void removeLeftovers() {
        File file = new File(plugin.getDataFolder(), STATE_FILE);
        if (!file.isFile()) {
            return;
        }
        YamlConfiguration yaml = YamlConfiguration.loadConfiguration(file);
        World world = Bukkit.getWorld(plugin.getAcidIslandWorldName());
        int removed = 0;
        // material is null when the crystals section was never loaded.
        if (world != null && material != null) {
            for (String raw : yaml.getStringList("crystals")) {
                // Lines are "x,y,z" as written by saveState; the world is always the acid island
                // world.
                String[] parts = raw.split(",");
                if (parts.length < 3) {
                    continue;
                }
                try {
                    Block block = world.getBlockAt(Integer.parseInt(parts[0]),
                            Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
                    // Only blocks of the currently configured material are reverted.
                    if (block.getType() == material) {
                        block.setType(sea(), false);
                        removed++;
                    }
                } catch (NumberFormatException ignored) {
                    // unreadable lines are skipped
                }
            }
        }
        if (removed > 0) {
            plugin.getLogger().info("Dissolved " + removed + " acid crystals left over from the previous session.");
        }
        // The empty state is saved so the same positions are not treated as leftovers again.
        live.clear();
        dirty = false;
        saveState();
    }

    private void saveState() {
        File file = new File(plugin.getDataFolder(), STATE_FILE);
        YamlConfiguration yaml = new YamlConfiguration();
        List<String> lines = new ArrayList<>(live.size());
        for (Location where : live.keySet()) {
            lines.add(where.getBlockX() + "," + where.getBlockY() + "," + where.getBlockZ());
        }
        yaml.set("crystals", lines);
        try {
            yaml.save(file);
        } catch (IOException e) {
            plugin.getLogger().log(Level.WARNING,
                    "Could not write " + STATE_FILE + ": crystals still work, but a crash could leave some in the world.", e);
        }
    }
}
