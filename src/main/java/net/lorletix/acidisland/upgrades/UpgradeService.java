/*
 * Buying runs its checks in a fixed order: known upgrade, the buyer's right to manage upgrades, a
 * next level to buy, the economy, then payment. The first check that fails returns its Result.
 * Only after payment does buy change the island in memory, save it through the island manager,
 * queue the level on the database writer and count one BUY_UPGRADE mission step.
 */
package net.lorletix.acidisland.upgrades;

import net.lorletix.acidisland.ShadowAcidIslandPlugin;
import net.lorletix.acidisland.config.RoleDefinition;
import net.lorletix.acidisland.config.UpgradeDefinition;
import net.lorletix.acidisland.db.UpgradeRepository;
import net.lorletix.acidisland.economy.EconomyService;
import net.lorletix.acidisland.island.Island;
import net.lorletix.acidisland.island.IslandManager;
import net.lorletix.acidisland.island.IslandPermission;
import net.lorletix.acidisland.island.MissionObjectiveType;
import net.lorletix.acidisland.missions.MissionService;

import org.bukkit.entity.Player;

/**
 * Buys the next level of an island upgrade: pays, applies the level's value to the island,
 * stores the level and advances BUY_UPGRADE missions.
 */
public class UpgradeService {

    /**
     * Each value other than SUCCESS names the check in buy that stopped the purchase, and buy
     * returns it before any island state changes.
     */
    public enum Result { SUCCESS, MAX_LEVEL, CANNOT_AFFORD, NO_PERMISSION, NO_ECONOMY, UNKNOWN }

    private final ShadowAcidIslandPlugin plugin;
    private final IslandManager manager;
    private final UpgradeRepository repository;
    private final EconomyService economy;
    private final MissionService missions;

    public UpgradeService(ShadowAcidIslandPlugin plugin, IslandManager manager, UpgradeRepository repository,
                          EconomyService economy, MissionService missions) {
        this.plugin = plugin;
        this.manager = manager;
        this.repository = repository;
        this.economy = economy;
        this.missions = missions;
    }

    public Result buy(Player player, Island island, String upgradeId) {
        UpgradeDefinition upgrade = plugin.getConfigManager().getUpgrades().get(upgradeId);
        if (upgrade == null) return Result.UNKNOWN;
        // The owner always passes. Anyone else needs a role that grants MANAGE_UPGRADES, and a
        // role id with no definition in the config counts as no permission.
        if (!island.isOwner(player.getUniqueId())) {
            RoleDefinition role = plugin.getConfigManager().getRole(island.getRoleId(player.getUniqueId()));
            if (role == null || !role.has(IslandPermission.MANAGE_UPGRADES)) return Result.NO_PERMISSION;
        }
        // Example: a stored level 0 asks for level 1. When upgrade.level(next) has no entry, the
        // top level is already owned and MAX_LEVEL comes back.
        int next = island.getUpgradeLevel(upgradeId) + 1;
        UpgradeDefinition.Level level = upgrade.level(next);
        if (level == null) return Result.MAX_LEVEL;
        // A level costing 0 or less skips the economy, so it can be bought even while the economy
        // service is unavailable.
        if (level.cost() > 0) {
            if (!economy.isAvailable()) return Result.NO_ECONOMY;
            // Paid before anything changes, so a failed payment leaves the island as it was.
            if (!economy.withdraw(player, level.cost())) return Result.CANNOT_AFFORD;
        }
        // The level is stored in the island's own map before the save below, so manager.save
        // writes the new level too.
        island.getUpgradeLevels().put(upgradeId, next);
        // Only RADIUS and MAX_MEMBERS change an island field. A type without a case here only
        // records the level.
        switch (upgrade.type()) {
            case RADIUS -> island.setRadius(level.value());
            case MAX_MEMBERS -> island.setMaxMembers(level.value());
        }
        manager.save(island);
        // The level row is handed to the database writer as a task; next can be captured because
        // it is never reassigned.
        plugin.getDatabaseWriter().submit(() -> repository.saveLevel(island.getId(), upgradeId, next));
        // Counts one BUY_UPGRADE step for the buyer, whatever the level or its cost.
        missions.track(player, MissionObjectiveType.BUY_UPGRADE, 1);
        return Result.SUCCESS;
    }
}
