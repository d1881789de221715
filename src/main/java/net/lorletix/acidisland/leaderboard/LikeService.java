package net.lorletix.acidisland.leaderboard;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import net.lorletix.acidisland.ShadowAcidIslandPlugin;
import net.lorletix.acidisland.db.LikeRepository;
import net.lorletix.acidisland.island.Island;

import org.bukkit.Bukkit;

/**
 * Island likes. Counts are cached in memory (loaded once at start) so leaderboards never query
 * the database; a toggle runs off the main thread and answers back on it.
 */
public class LikeService {

    private final ShadowAcidIslandPlugin plugin;
    private final LikeRepository repository;
    private final Map<UUID, Integer> counts = new ConcurrentHashMap<>();

    public LikeService(ShadowAcidIslandPlugin plugin, LikeRepository repository) {
        this.plugin = plugin;
        this.repository = repository;
        counts.putAll(repository.countAll());
    }

    /** Adds the player's like, or removes it if present; the callback gets true when it now exists. */
    public void toggleLikeAsync(Island island, UUID playerId, Consumer<Boolean> callback) {
        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
            boolean liked = repository.toggleLike(island.getId(), playerId);
            int count = repository.countLikes(island.getId());
            Bukkit.getScheduler().runTask(plugin, () -> {
                counts.put(island.getId(), count);
                callback.accept(liked);
            });
        });
    }

    public int likes(Island island) {
        return counts.getOrDefault(island.getId(), 0);
    }
}
