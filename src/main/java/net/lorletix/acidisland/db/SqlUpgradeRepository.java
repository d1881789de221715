/*
 * Reads and upserts per-island upgrade levels in sai_upgrades, one row per island and upgrade id.
 */
package net.lorletix.acidisland.db;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.lorletix.acidisland.ShadowAcidIslandPlugin;

public class SqlUpgradeRepository implements UpgradeRepository {

    private final Database database;

    public SqlUpgradeRepository(Database database, ShadowAcidIslandPlugin plugin) {
        this.database = database;
    }

    @Override
    public Map<String, Integer> loadLevels(UUID islandId) {
        Map<String, Integer> levels = new LinkedHashMap<>();
        // An upgrade without a stored row is simply absent from the map.
        database.query("SELECT upgrade_id, level FROM sai_upgrades WHERE island_id = ?",
                rs -> levels.put(rs.getString(1), rs.getInt(2)), islandId);
        return levels;
    }

    @Override
    public void saveLevel(UUID islandId, String upgradeId, int level) {
        // level is bound twice, for the insert and for the update. The stored level is replaced,
        // so saving a lower level lowers it.
        database.update("INSERT INTO sai_upgrades (island_id, upgrade_id, level) VALUES (?, ?, ?)"
                + " ON DUPLICATE KEY UPDATE level = ?", islandId, upgradeId, level, level);
    }
}
