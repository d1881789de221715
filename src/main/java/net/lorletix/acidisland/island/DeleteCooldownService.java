/*
 * Tracks how many islands each player has deleted and when they last did, and turns that into a
 * wait before they may create again. preload copies history from the repository into an in-memory
 * map and forget drops it. remainingSeconds reads only that map and the current config.
 * recordDeletion updates the map at once and queues the repository write on the plugin's database
 * writer.
 */
package net.lorletix.acidisland.island;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.lorletix.acidisland.ShadowAcidIslandPlugin;
import net.lorletix.acidisland.db.PlayerRepository;

/**
 * Per-player delete then recreate cooldown after a configured number of deletions.
 */
public class DeleteCooldownService {

    private final ShadowAcidIslandPlugin plugin;
    private final PlayerRepository repository;
    /**
     * This map is the only source remainingSeconds consults, so a player with no entry (never
     * preloaded, or forgotten) always gets 0.
     */
    private final Map<UUID, PlayerRepository.DeleteHistory> cache = new ConcurrentHashMap<>();

    public DeleteCooldownService(ShadowAcidIslandPlugin plugin, PlayerRepository repository) {
        this.plugin = plugin;
        this.repository = repository;
    }

    public void preload(UUID playerId) {
        cache.put(playerId, repository.loadDeleteHistory(playerId));
    }

    public void forget(UUID playerId) {
        cache.remove(playerId);
    }

    /**
     * Returns how many seconds remain on the cooldown, or 0 if the player can create now.
     */
    public long remainingSeconds(UUID playerId) {
        if (!plugin.getConfig().getBoolean("island.delete-cooldown.enabled", true)) {
            return 0L;
        }

        PlayerRepository.DeleteHistory history = cache.get(playerId);
        if (history == null) {
            return 0L;
        }

        int afterDeletions = plugin.getConfig().getInt("island.delete-cooldown.after-deletions", 2);
        if (history.deletions() < afterDeletions) {
            return 0L;
        }

        // Example with the defaults: after two deletions, with the last one 250,500 ms ago, the
        // wait is (600,000 - 250,500) / 1000 = 349 seconds.
        long cooldownMillis = plugin.getConfig().getLong("island.delete-cooldown.seconds", 600L) * 1000L;
        long elapsed = System.currentTimeMillis() - history.lastDeleteAt();
        if (elapsed >= cooldownMillis) {
            return 0L;
        }

        // Integer division truncates, so under a second left would read 0; the floor of 1 keeps 0
        // meaning only "can create now".
        return Math.max(1L, (cooldownMillis - elapsed) / 1000L);
    }

    public void recordDeletion(UUID playerId) {
        // An uncached player starts from DeleteHistory.NONE, so the count builds on what preload
        // put in the map and is not reread from the repository.
        PlayerRepository.DeleteHistory previous = cache.getOrDefault(playerId, PlayerRepository.DeleteHistory.NONE);
        PlayerRepository.DeleteHistory updated = new PlayerRepository.DeleteHistory(
                previous.deletions() + 1,
                System.currentTimeMillis()
        );
        cache.put(playerId, updated);
        plugin.getDatabaseWriter().submit(() -> repository.saveDeleteHistory(playerId, updated));
    }

    public static String formatWait(long totalSeconds) {
        long minutes = totalSeconds / 60L;
        long seconds = totalSeconds % 60L;
        // Example: 125 gives "2m 5s"; 45 gives "45s".
        return minutes > 0 ? minutes + "m " + seconds + "s" : seconds + "s";
    }
}
