package net.lorletix.acidisland.acid;

import net.lorletix.acidisland.ShadowAcidIslandPlugin;
import net.lorletix.acidisland.island.Island;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.HeightMap;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.WeatherType;
import org.bukkit.World;
import org.bukkit.damage.DamageSource;
import org.bukkit.damage.DamageType;
import org.bukkit.entity.Guardian;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.WaterMob;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitTask;

/**
 * Burns whoever is soaking in the acid ocean or standing in acid rain.
 *
 * <p>Every player in the acid world who is in the water or under acid rain
 * burns on a periodic tick, unless they are immune: by game mode, permission,
 * boat, hub region, potion effect, protective armour or purified water.
 *
 * <p>Damage is multiplied by
 * {@link ShadowAcidIslandPlugin#tideDamageMultiplier(boolean)}.
 */
public class AcidService {

    private final ShadowAcidIslandPlugin plugin;
    /**
     * This is replaced whole on reload. Every pass copies it once into a local variable, so one
     * pass never mixes old and new values.
     */
    private volatile AcidSettings settings;

    private BukkitTask task;

    public AcidService(ShadowAcidIslandPlugin plugin) {
        this.plugin = plugin;
        this.settings = AcidSettings.from(plugin.getConfig(), plugin.getLogger());
    }

    public AcidSettings settings() {
        return settings;
    }

    public void start() {
        // Stopping first means repeated start or reload calls never leave two timers running.
        stop();

        AcidSettings current = settings;
        if (!current.enabled()) {
            plugin.getLogger().info("Acid is switched off (acid.enabled: false): the ocean is ordinary water.");
            return;
        }

        long interval = current.checkIntervalTicks();
        // The first burn comes one interval after start and then repeats every interval.
        // AcidSettings keeps the interval at 1 or more.
        task = Bukkit.getScheduler().runTaskTimer(plugin, this::tick, interval, interval);
    }

    public void stop() {
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    /**
     * The timer is restarted so that a changed interval or enabled flag takes effect.
     */
    public void reload() {
        this.settings = AcidSettings.from(plugin.getConfig(), plugin.getLogger());
        start();
    }

    /** True for the acid island world. */
    public boolean isAcidWorld(World world) {
        return world != null && world.getName().equals(plugin.getAcidIslandWorldName());
    }

    private void tick() {
        AcidSettings current = settings;

        for (Player player : Bukkit.getOnlinePlayers()) {
            if (!isAcidWorld(player.getWorld())) continue;
            applyTo(player, current);
        }

        if (current.damageMobs()) {
            burnMobs(current);
        }
    }

    /**
     * One player's share of the tick — burn from the water, or else from rain.
     */
    private void applyTo(Player player, AcidSettings current) {
        boolean inWater = player.isInWater();
        // When rain is off, the island and weather lookups are skipped.
        boolean inAcidRain = current.rainEnabled() && isUnderAcidRain(player);

        if (!inWater && !inAcidRain) return;

        if (isImmune(player, current)) return;

        double multiplier = plugin.tideDamageMultiplier(inWater);

        // Water damage wins when the player is both in water and under rain. For example, a damage
        // of 2.0 with a multiplier of 1.5 gives 3.0 per tick.
        double damage = (inWater ? current.damage() : current.rainDamage()) * multiplier;
        // Zero damage also skips the affliction and the burn effects.
        if (damage <= 0) return;

        hurt(player, damage, current);

        // The affliction is applied on every tick that burns. A duration of 0 switches it off.
        if (current.afflictionEffect() != null && current.afflictionDurationTicks() > 0) {
            player.addPotionEffect(new PotionEffect(
                    current.afflictionEffect(),
                    current.afflictionDurationTicks(),
                    current.afflictionAmplifier(),
                    true, // ambient
                    false,
                    false));
        }

        if (current.effects()) {
            showBurn(player.getLocation());
        }
    }

    /**
     * Whether the player is exposed to acid rain right now — an island's own
     * weather setting wins over the world's weather.
     */
    private boolean isUnderAcidRain(Player player) {
        // A player under a roof never burns from rain, whatever the weather; the world's own
        // weather is left to the end, so that an island's rain reaches a player in the open.
        Location feet = player.getLocation();
        if (player.getWorld().getHighestBlockYAt(feet.getBlockX(), feet.getBlockZ(), HeightMap.MOTION_BLOCKING) >= feet.getBlockY()) return false;

        Island island = plugin.getIslandManager().getIslandAt(player.getLocation());
        // A null weather type means the island follows the world.
        if (island != null && island.getWeatherMode().weatherType() != null) {
            return island.getWeatherMode().weatherType() == WeatherType.DOWNFALL;
        }

        // Otherwise the world's own weather decides.
        return player.getWorld().hasStorm();
    }

    /**
     * Any single check below grants immunity.
     */
    private boolean isImmune(Player player, AcidSettings current) {
        GameMode mode = player.getGameMode();
        if (mode == GameMode.CREATIVE || mode == GameMode.SPECTATOR) return true;

        if (player.isInvulnerable() || player.isDead()) return true;

        if (player.hasPermission(AcidSettings.IMMUNITY_PERMISSION)) return true;

        // A boat (or any vehicle) protects when configured to.
        if (current.boatProtects() && player.isInsideVehicle()) return true;

        // Nothing burns inside the hub region when it is configured as safe.
        if (current.hubIsSafe() && plugin.getHubRegionService().contains(player.getLocation())) return true;

        for (PotionEffectType effect : current.immuneEffects()) {
            if (player.hasPotionEffect(effect)) return true;
        }

        // AcidSettings keeps the threshold at 1 or more, so an empty armour list never grants
        // immunity.
        if (protectiveArmourPieces(player, current) >= current.armourPiecesForImmunity()) {
            return true;
        }

        // Purified water doesn't burn.
        return plugin.isWaterPurifiedAt(player.getLocation());
    }

    /**
     * How many worn pieces of the armour that holds acid off the skin a player
     * is wearing.
     */
    public int protectiveArmourPieces(Player player, AcidSettings current) {
        if (current.protectiveArmour().isEmpty()) return 0;

        int worn = 0;
        for (ItemStack piece : player.getInventory().getArmorContents()) {
            // Empty armour slots may come back as null.
            if (piece != null && current.protectiveArmour().contains(piece.getType())) {
                worn++;
            }
        }
        return worn;
    }

    private void burnMobs(AcidSettings current) {
        // If the world is not loaded, no mobs burn.
        World world = Bukkit.getWorld(plugin.getAcidIslandWorldName());
        if (world == null) return;

        // Only mobs in water burn, so they always take the water multiplier.
        double damage = current.mobDamage() * plugin.tideDamageMultiplier(true);
        if (damage <= 0) return;

        for (LivingEntity entity : world.getLivingEntities()) {
            // Players are excluded so they are not hurt twice and do not bypass their immunity
            // checks.
            if (entity instanceof Player) continue; // handled per player above
            if (!entity.isInWater()) continue;
            if (entity.isInvulnerable()) continue;

            // Water mobs are spared.
            if (entity instanceof WaterMob) continue;

            // Guardians live in the water too and are spared.
            if (entity instanceof Guardian) continue;

            if (plugin.isWaterPurifiedAt(entity.getLocation())) continue;
            if (current.hubIsSafe() && plugin.getHubRegionService().contains(entity.getLocation())) continue;

            hurt(entity, damage, current);
        }
    }

    /**
     * Without the bypass, ordinary damage is reduced by the victim's armour.
     */
    private void hurt(LivingEntity victim, double amount, AcidSettings current) {
        if (current.bypassArmour()) {
            // MAGIC damage routes around armour entirely.
            victim.damage(amount, DamageSource.builder(DamageType.MAGIC).build());
        } else {
            victim.damage(amount);
        }
    }

    private void showBurn(Location where) {
        World world = where.getWorld();
        if (world == null) return;

        // Small smoke and bubble puff biased up from the feet, plus a hiss.
        world.spawnParticle(Particle.SMOKE, where.getX(), where.getY() + 1.0, where.getZ(), 8, 0.3, 0.4, 0.3, 0.01);
        world.spawnParticle(Particle.BUBBLE_POP, where.getX(), where.getY() + 0.8, where.getZ(), 6, 0.3, 0.3, 0.3, 0.02);
        world.playSound(where, Sound.BLOCK_LAVA_EXTINGUISH, 0.4f, 1.6f);
    }
}
