package net.lorletix.acidisland.purifier;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.lorletix.acidisland.ShadowAcidIslandPlugin;
import net.lorletix.acidisland.island.Island;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitTask;

/**
 * The purifier: a dome under which acid is inert.
 * <p>
 * Charge is stored in <b>seconds</b>: refuelling is an addition and the time drains at
 * a rate that does not depend on the current charge.
 */
public class PurifierService {

    /**
     * One second at 20 ticks per second. tick() subtracts drainPerSecond per run and
     * persistPeriodically counts runs as seconds, so both depend on this staying one second.
     */
    private static final long TICK_INTERVAL = 20L;

    private final ShadowAcidIslandPlugin plugin;
    /** Keyed by level number. */
    private final Map<Integer, PurifierLevel> levels = new HashMap<>();
    private int maxLevel;
    private boolean enabled;
    private final Map<Material, Integer> fuels = new HashMap<>();
    private double tideDrainAppliesFrom;

    private BukkitTask task;
    /** Who is inside a dome, so a crossing is announced once rather than every second. */
    private final Map<UUID, Boolean> insideBubble = new HashMap<>();
    private int ticksSincePersist;

    public PurifierService(ShadowAcidIslandPlugin plugin) {
        this.plugin = plugin;
    }

    public void start() {
        // Stopping first means a reload never leaves two timers running, and it clears crossing
        // state.
        stop();
        load();
        if (!enabled) {
            return; // switched off: no charge drains and no boundary is drawn.
        }
        task = Bukkit.getScheduler().runTaskTimer(plugin, this::tick, TICK_INTERVAL, TICK_INTERVAL);
    }

    public void stop() {
        if (task != null) {
            task.cancel();
            task = null;
        }
        insideBubble.clear();
    }

    public void reload() {
        start();
    }

    public boolean isEnabled() {
        return enabled;
    }

    private void load() {
        levels.clear();
        fuels.clear();
        maxLevel = 0;
        File file = new File(plugin.getDataFolder(), "purifier.yml");
        if (!file.isFile()) {
            plugin.saveResource("purifier.yml", false);
        }
        YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);

        enabled = cfg.getBoolean("enabled", true);
        tideDrainAppliesFrom = cfg.getDouble("tide-drain-applies-from", 1.0);

        ConfigurationSection fuelSection = cfg.getConfigurationSection("fuels");
        if (fuelSection != null) {
            for (String name : fuelSection.getKeys(false)) {
                Material material = Material.matchMaterial(name);
                if (material == null) {
                    plugin.getLogger().warning("purifier.yml: 'fuels' lists an unknown material: '" + name + "'.");
                    continue;
                }
                // Each fuel item is worth at least one second. Zero or negative values become 1.
                fuels.put(material, Math.max(1, fuelSection.getInt(name)));
            }
        }
        if (fuels.isEmpty() && enabled) {
            plugin.getLogger().warning("purifier.yml defines no fuel: the purifier can be built but never recharged.");
        }

        ConfigurationSection levelSection = cfg.getConfigurationSection("levels");
        if (levelSection != null) {
            for (String key : levelSection.getKeys(false)) {
                int level;
                try {
                    level = Integer.parseInt(key);
                } catch (NumberFormatException ignored) {
                    plugin.getLogger().warning("purifier.yml: '" + key + "' is not a level number: skipped.");
                    continue;
                }
                ConfigurationSection section = levelSection.getConfigurationSection(key);
                if (section == null) {
                    continue;
                }
                // Negative values are clamped. A level with radius 0 counts as unbuilt in
                // isPurified, tick and refuel.
                levels.put(level, new PurifierLevel(
                        level,
                        Math.max(0, section.getInt("radius", 0)),
                        Math.max(0.0, section.getDouble("drain-per-second", 1)),
                        Math.max(0.0, section.getDouble("money-cost", 0)),
                        Math.max(1, section.getInt("max-charge-seconds", 3600))));
                // This is the highest key, not the count. Gaps are allowed, and upgrade stops at
                // the first missing level.
                maxLevel = Math.max(maxLevel, level);
            }
        }
        if (levels.isEmpty() && enabled) {
            plugin.getLogger().warning("purifier.yml defines no level: the purifier stays switched off.");
            enabled = false;
        }
    }

    /** The definition of a level; {@link PurifierLevel#NONE} for an undefined one. */
    public PurifierLevel level(int level) {
        return levels.getOrDefault(level, PurifierLevel.NONE);
    }

    public PurifierLevel levelOf(Island island) {
        return island == null ? PurifierLevel.NONE : level(island.getPurifierLevel());
    }

    public int maxLevel() {
        return maxLevel;
    }

    public Map<Material, Integer> fuels() {
        // Callers get a copy and cannot alter the fuel table.
        return Map.copyOf(fuels);
    }

    /* --- the safe zone ------------------------------------------------- */

    /**
     * Whether {@code location} is under a working dome.
     * <p>
     * The dome is a cylinder around the island home, compared in the horizontal plane.
     */
    public boolean isPurified(Location location) {
        if (!enabled || location == null) {
            return false;
        }
        Island island = plugin.getIslandManager().getIslandAt(location);
        // An empty charge switches the dome off even though it is built.
        if (island == null || island.getPurifierCharge() <= 0.0) {
            return false;
        }
        PurifierLevel definition = levelOf(island);
        if (definition.radius() <= 0) {
            return false;
        }
        // The home must be in the same world as the location.
        Location home = island.getHome();
        if (home == null || home.getWorld() == null || !home.getWorld().equals(location.getWorld())) {
            return false;
        }
        double dx = location.getX() - home.getX();
        double dz = location.getZ() - home.getZ();
        double radius = effectiveRadius(definition);
        // Squared distances avoid a square root. Height is ignored, so the dome is a cylinder.
        return dx * dx + dz * dz <= radius * radius;
    }

    /**
     * The radius currently holding, which a tide above {@code tide-drain-applies-from}
     * shrinks, never below one block.
     */
    public double effectiveRadius(PurifierLevel level) {
        double multiplier = plugin.tidePurifierDrainMultiplier();
        // At or below the threshold the full radius holds. Above it the radius is divided: 12
        // blocks under a 1.5 tide gives 8, and 2 blocks under 4 gives 1 rather than 0.5.
        if (multiplier <= tideDrainAppliesFrom) {
            return level.radius();
        }
        return Math.max(1.0, level.radius() / multiplier);
    }

    /* --- drain --------------------------------------------------------- */

    private void tick() {
        // Every island is walked; a negative tide multiplier is held at 0.
        double multiplier = Math.max(0.0, plugin.tidePurifierDrainMultiplier());
        for (Island island : plugin.getIslandManager().getAllIslands()) {
            PurifierLevel definition = levelOf(island);
            if (definition.radius() <= 0 || island.getPurifierCharge() <= 0.0) {
                continue;
            }
            // With a multiplier of 0 nothing drains.
            double next = island.getPurifierCharge() - definition.drainPerSecond() * multiplier;
            // Hitting zero is saved at once and announced once. Later ticks skip islands at 0, so
            // the message is not repeated.
            if (next <= 0.0) {
                island.setPurifierCharge(0);
                save(island);
                announceEmpty(island);
            } else {
                // Partial drain is only written by persistPeriodically.
                island.setPurifierCharge(next);
            }
        }
        persistPeriodically();
        showBoundaries();
    }

    private void announceEmpty(Island island) {
        String message = plugin.getMessages().get("purifier.out-of-charge");
        for (Player member : onlineMembers(island)) {
            member.sendMessage(message);
            member.playSound(member.getLocation(), Sound.BLOCK_CONDUIT_DEACTIVATE, 0.8f, 0.8f);
        }
    }

    /**
     * Announces the crossing of a dome boundary and draws the ring for players inside
     * one. Players outside the acid island world are dropped from the tracking.
     */
    private void showBoundaries() {
        for (Player player : Bukkit.getOnlinePlayers()) {
            if (!player.getWorld().getName().equals(plugin.getAcidIslandWorldName())) {
                insideBubble.remove(player.getUniqueId());
                continue;
            }
            boolean inside = isPurified(player.getLocation());
            // put returns the previous state. A first sighting is null, so joining or entering the
            // world records the state without announcing a crossing.
            Boolean previous = insideBubble.put(player.getUniqueId(), inside);
            if (previous != null && previous != inside) {
                player.sendMessage(plugin.getMessages().get(inside ? "purifier.entered" : "purifier.left"));
                player.playSound(player.getLocation(),
                        inside ? Sound.BLOCK_CONDUIT_ACTIVATE : Sound.BLOCK_CONDUIT_DEACTIVATE, 0.5f, 1.4f);
            }
            if (inside) {
                drawRing(player);
            }
        }
    }

    private void drawRing(Player player) {
        // Draws for the island at the player's position, which isPurified has just confirmed.
        Island island = plugin.getIslandManager().getIslandAt(player.getLocation());
        if (island == null) {
            return;
        }
        Location home = island.getHome();
        if (home == null || home.getWorld() == null) {
            return;
        }
        double radius = effectiveRadius(levelOf(island));
        // The ring sits at the acid surface height, not at the home's height.
        double y = plugin.getAcidService().settings().surfaceY();
        // 24 particles around the dome's edge, at the acid surface.
        for (int step = 0; step < 24; step++) {
            // 2π/24 gives a point every 15 degrees.
            double angle = step * (Math.PI * 2 / 24);
            double x = home.getX() + Math.cos(angle) * radius;
            double z = home.getZ() + Math.sin(angle) * radius;
            home.getWorld().spawnParticle(Particle.HAPPY_VILLAGER, x, y, z, 1, 0, 0, 0, 0);
        }
    }

    /* --- building and fuel --------------------------------------------- */

    /**
     * Builds the next level, spending its money cost.
     * <p>
     * A freshly built purifier holds half its cap. Improving one leaves the charge
     * alone, clamped to the new cap.
     *
     * @return a message key on failure, {@code null} when the level was gained
     */
    public String upgrade(Player player, Island island) {
        if (!enabled) {
            return "purifier.disabled";
        }
        // Levels are gained strictly one at a time.
        int next = island.getPurifierLevel() + 1;
        PurifierLevel definition = levels.get(next);
        if (definition == null) {
            return "purifier.max-level";
        }
        double cost = definition.moneyCost();
        if (cost > 0) {
            if (!plugin.getEconomyService().isAvailable()) {
                return "purifier.no-economy";
            }
            // Money is taken before the level changes. If the withdrawal fails, the island is
            // untouched.
            if (!plugin.getEconomyService().withdraw(player, cost)) {
                return "purifier.cannot-afford";
            }
        }
        island.setPurifierLevel(next);
        if (next == 1) {
            // A first build starts at half the cap. A cap of 3600 gives 1800 seconds.
            island.setPurifierCharge(definition.maxCharge() / 2.0);
        } else {
            // An upgrade never adds charge. It only trims charge above a lower new cap.
            island.setPurifierCharge(Math.min(island.getPurifierCharge(), definition.maxCharge()));
        }
        save(island);
        player.playSound(player.getLocation(), Sound.BLOCK_CONDUIT_ACTIVATE, 0.9f, 1.2f);
        return null;
    }

    /**
     * Takes fuel from the inventory and converts it to charge, up to the cap.
     * <p>
     * The richest fuel the player holds is used, and only as many items as are needed
     * to reach the cap are taken.
     *
     * @return the seconds of charge gained (0 if unbuilt, full, or no fuel held)
     */
    public int refuel(Player player, Island island) {
        PurifierLevel definition = levelOf(island);
        if (definition.radius() <= 0) {
            return 0;
        }
        double shortfall = definition.maxCharge() - island.getPurifierCharge();
        // Less than one second of room counts as full.
        if (shortfall < 1.0) {
            return 0;
        }
        Material best = null;
        int bestValue = 0;
        int bestHeld = 0;
        for (Map.Entry<Material, Integer> entry : fuels.entrySet()) {
            int held = count(player, entry.getKey());
            // The strict comparison keeps the first of equally valued fuels, so HashMap order
            // decides ties.
            if (held > 0 && entry.getValue() > bestValue) {
                best = entry.getKey();
                bestValue = entry.getValue();
                bestHeld = held;
            }
        }
        if (best == null) {
            return 0;
        }
        // With a shortfall of 100 and fuel worth 30, this takes 4 items. The gain is min(100, 120)
        // = 100, and the extra 20 is lost.
        int wanted = (int) Math.ceil(shortfall / bestValue);
        // At least one item is always taken, never more than held.
        int consumed = Math.min(bestHeld, Math.max(1, wanted));
        // The long multiply keeps a large count times value from overflowing int.
        int gained = (int) Math.min(shortfall, (long) consumed * bestValue);
        player.getInventory().removeItem(new ItemStack(best, consumed));
        island.setPurifierCharge(island.getPurifierCharge() + gained);
        save(island);
        player.playSound(player.getLocation(), Sound.BLOCK_BREWING_STAND_BREW, 0.8f, 1.4f);
        return gained;
    }

    private static int count(Player player, Material material) {
        int total = 0;
        for (ItemStack stack : player.getInventory().getStorageContents()) {
            if (stack != null && stack.getType() == material) {
                total += stack.getAmount();
            }
        }
        return total;
    }

    /* --- persistence --------------------------------------------------- */

    private void persistPeriodically() {
        // Counts timer runs. At one per second, 30 runs is thirty seconds.
        if (++ticksSincePersist < 30) { // every thirty seconds
            return;
        }
        ticksSincePersist = 0;
        for (Island island : plugin.getIslandManager().getAllIslands()) {
            if (island.getPurifierLevel() > 0) {
                save(island);
            }
        }
    }

    public void save(Island island) {
        plugin.getIslandManager().savePurifier(island);
    }

    /** Writes every built purifier down. */
    public void flush() {
        for (Island island : plugin.getIslandManager().getAllIslands()) {
            if (island.getPurifierLevel() > 0) {
                save(island);
            }
        }
    }

    /**
     * Removing a departing player keeps the tracking map from growing. Their next sighting is
     * treated as first, with no announcement.
     */
    public void forget(UUID player) {
        insideBubble.remove(player);
    }

    private List<Player> onlineMembers(Island island) {
        List<Player> result = new ArrayList<>();
        Player owner = Bukkit.getPlayer(island.getOwner());
        if (owner != null) {
            result.add(owner);
        }
        for (UUID uuid : island.getMembers()) {
            Player member = Bukkit.getPlayer(uuid);
            if (member != null) {
                result.add(member);
            }
        }
        return result;
    }
}
