/*
 * Reads and upserts per-island mission progress in sai_missions, keyed by island and mission id.
 */
package net.lorletix.acidisland.db;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.lorletix.acidisland.ShadowAcidIslandPlugin;

public class SqlMissionRepository implements MissionRepository {

    private final Database database;

    public SqlMissionRepository(Database database, ShadowAcidIslandPlugin plugin) {
        this.database = database;
    }

    @Override
    public Map<String, Integer> loadProgress(UUID islandId) {
        Map<String, Integer> progress = new LinkedHashMap<>();
        // There is no ORDER BY, so the map keeps whatever row order the database returns.
        database.query("SELECT mission_id, progress FROM sai_missions WHERE island_id = ?",
                rs -> progress.put(rs.getString(1), rs.getInt(2)), islandId);
        return progress;
    }

    @Override
    public void saveProgress(UUID islandId, String missionId, int progress) {
        // progress is bound twice, once for the insert and once for the ON DUPLICATE KEY UPDATE
        // placeholder. The new value replaces the stored progress; it is not added to it.
        database.update("INSERT INTO sai_missions (island_id, mission_id, progress) VALUES (?, ?, ?)"
                + " ON DUPLICATE KEY UPDATE progress = ?", islandId, missionId, progress, progress);
    }
}
