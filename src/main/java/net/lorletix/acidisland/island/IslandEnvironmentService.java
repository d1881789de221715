package net.lorletix.acidisland.island;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.lorletix.acidisland.ShadowAcidIslandPlugin;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;

/**
 * Applies each island's time and weather overrides to players standing inside
 * it, using per-player time and weather. Every online player is re-checked
 * every couple of seconds and corrected if their island changed.
 */
public class IslandEnvironmentService {

    /**
     * At 20 ticks per second this is 2 seconds.
     */
    private static final long CHECK_INTERVAL_TICKS = 40L;

    private final ShadowAcidIslandPlugin plugin;

    /** The last time/weather we actually applied to each player, to avoid spamming packets. */
    private final Map<UUID, IslandTimeMode> appliedTime = new ConcurrentHashMap<>();
    /**
     * A missing entry never equals a mode, so the first check for a player always applies one.
     */
    private final Map<UUID, IslandWeatherMode> appliedWeather = new ConcurrentHashMap<>();

    private BukkitTask task;

    public IslandEnvironmentService(ShadowAcidIslandPlugin plugin) {
        this.plugin = plugin;
    }

    public void start() {
        task = Bukkit.getScheduler().runTaskTimer(plugin, this::updateAll, CHECK_INTERVAL_TICKS, CHECK_INTERVAL_TICKS);
    }

    public void stop() {
        if (task != null) {
            task.cancel();
        }
    }

    /** Forget cached state so the next tick re-applies whatever should be showing. */
    public void forget(UUID playerId) {
        appliedTime.remove(playerId);
        appliedWeather.remove(playerId);
    }

    /** Re-applies a single island's current time/weather to anyone standing in it immediately. */
    public void refreshIsland(Island island) {
        // Updates the cache too, so the next periodic pass does not resend the same state.
        for (Player player : Bukkit.getOnlinePlayers()) {
            if (island.isInside(player.getLocation())) {
                apply(player, island);
            }
        }
    }

    private void updateAll() {
        for (Player player : Bukkit.getOnlinePlayers()) {
            Island island = plugin.getIslandManager().getIslandAt(player.getLocation());
            apply(player, island);
        }
    }

    private void apply(Player player, Island island) {
        // Outside any island, the player is returned to vanilla time and weather.
        IslandTimeMode time = island != null ? island.getTimeMode() : IslandTimeMode.VANILLA;
        IslandWeatherMode weather = island != null ? island.getWeatherMode() : IslandWeatherMode.VANILLA;
        UUID id = player.getUniqueId();

        if (appliedTime.get(id) != time) {
            if (time.isFixed()) {
                // false makes the time absolute, so it stays fixed instead of following the world
                // clock.
                player.setPlayerTime(time.ticks(), false);
            } else {
                player.resetPlayerTime();
            }
            appliedTime.put(id, time);
        }

        if (appliedWeather.get(id) != weather) {
            // A null weather type means the player follows the world's weather.
            if (weather.weatherType() != null) {
                player.setPlayerWeather(weather.weatherType());
            } else {
                player.resetPlayerWeather();
            }
            appliedWeather.put(id, weather);
        }
    }
}
