/*
 * Keeps island mission progress in a memory map filled per island from MissionRepository on first
 * use and written back through the database writer queue. track is the entry point: for each
 * configured mission of the event's type it adds capped progress, queues the save and, when the
 * amount is reached, calls complete, which pays money to the acting player, adds island points and
 * tells the online owner and members. Stored values are clamped to the mission's current amount
 * when read, so lowering an amount in config can complete a mission with no new progress.
 */
package net.lorletix.acidisland.missions;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.lorletix.acidisland.ShadowAcidIslandPlugin;
import net.lorletix.acidisland.config.ConfigManager;
import net.lorletix.acidisland.config.MissionDefinition;
import net.lorletix.acidisland.db.MissionRepository;
import net.lorletix.acidisland.island.Island;
import net.lorletix.acidisland.island.IslandManager;
import net.lorletix.acidisland.island.MissionObjectiveType;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Island missions. Progress is kept per island (loaded from the database on first use) and
 * capped at the mission's amount, so reaching the amount is the single moment the rewards are paid.
 */
public class MissionService {

    private final ShadowAcidIslandPlugin plugin;
    private final MissionRepository repository;
    private final IslandManager manager;
    private final ConfigManager config;
    /** Island id -> mission id -> progress. */
    private final Map<UUID, Map<String, Integer>> progress = new ConcurrentHashMap<>();

    public MissionService(ShadowAcidIslandPlugin plugin, MissionRepository repository,
                          IslandManager manager, ConfigManager config) {
        this.plugin = plugin;
        this.repository = repository;
        this.manager = manager;
        this.config = config;
    }

    private Map<String, Integer> progressOf(Island island) {
        // The first call for an island loads from the database on the calling thread; the result
        // is copied into a concurrent map so later puts never touch the repository's map.
        return progress.computeIfAbsent(island.getId(),
                id -> new ConcurrentHashMap<>(repository.loadProgress(id)));
    }

    public int progress(Island island, MissionDefinition mission) {
        // Example: stored 120 with amount 100 reads as 100, so the mission counts as completed.
        return Math.min(mission.amount(), progressOf(island).getOrDefault(mission.id(), 0));
    }

    public boolean isCompleted(Island island, MissionDefinition mission) {
        return progress(island, mission) >= mission.amount();
    }

    /** Adds progress to every mission of this type on the player's island; nothing without an island. */
    public void track(Player player, MissionObjectiveType type, int amount) {
        // Zero or negative amounts are ignored, so progress never goes down.
        if (amount <= 0) return;
        Island island = manager.getIslandOf(player.getUniqueId());
        if (island == null) return;
        for (MissionDefinition mission : config.getMissions().values()) {
            if (mission.type() != type) continue;
            int before = progress(island, mission);
            if (before >= mission.amount()) continue; // completed missions are never paid again
            // The sum is done in long so a large amount cannot wrap past the int limit. Example:
            // amount 10, before 8, added 5 gives min(10, 13) = 10, which completes the mission.
            int after = (int) Math.min(mission.amount(), (long) before + amount);
            progressOf(island).put(mission.id(), after);
            // The save runs on the writer thread with the value computed here, so the memory map
            // is already updated before the write lands.
            plugin.getDatabaseWriter().submit(() -> repository.saveProgress(island.getId(), mission.id(), after));
            // Only the call that crosses the amount gets here, since later calls stop at the
            // completed check.
            if (after >= mission.amount()) complete(player, island, mission);
        }
    }

    private void complete(Player player, Island island, MissionDefinition mission) {
        // Money goes to the player whose action finished the mission, not to the island owner.
        if (mission.moneyReward() > 0) plugin.getEconomyService().deposit(player, mission.moneyReward());
        if (mission.pointsReward() > 0) {
            island.addPoints(mission.pointsReward());
            // Points change the island, so it is saved through the island manager.
            manager.save(island);
        }
        String name = plugin.getMessages().translate(mission.display());
        // Owner and members are each told; notify skips those offline.
        notify(island.getOwner(), name);
        for (UUID member : island.getMembers()) notify(member, name);
    }

    private void notify(UUID playerId, String missionName) {
        Player online = Bukkit.getPlayer(playerId);
        if (online != null) plugin.getMessages().send(online, "missions.completed", "%mission%", missionName);
    }
}
