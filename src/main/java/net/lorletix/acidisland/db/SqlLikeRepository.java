/*
 * Stores likes as one sai_likes row per island and player. A like can be toggled, counted for one
 * island, or counted for all islands in a single query.
 */
package net.lorletix.acidisland.db;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.lorletix.acidisland.ShadowAcidIslandPlugin;

public class SqlLikeRepository implements LikeRepository {

    private final Database database;

    public SqlLikeRepository(Database database, ShadowAcidIslandPlugin plugin) {
        this.database = database;
    }

    @Override
    public boolean toggleLike(UUID islandId, UUID playerId) {
        return database.transaction(c -> {
            // Nothing removed means there was no like yet, so this toggle adds one.
            if (Database.update(c, "DELETE FROM sai_likes WHERE island_id = ? AND player_id = ?", islandId, playerId) > 0) {
                return false;
            }
            Database.update(c, "INSERT INTO sai_likes (island_id, player_id) VALUES (?, ?)", islandId, playerId);
            return true;
        });
    }

    @Override
    public int countLikes(UUID islandId) {
        // COUNT(*) always yields exactly one row, so get(0) exists, and an island without likes
        // gives 0.
        return database.query("SELECT COUNT(*) FROM sai_likes WHERE island_id = ?", rs -> rs.getInt(1), islandId).get(0);
    }

    @Override
    public Map<UUID, Integer> countAll() {
        Map<UUID, Integer> counts = new HashMap<>();
        // The mapper fills counts as a side effect and the list that query returns is ignored.
        // GROUP BY only produces islands with at least one like.
        database.query("SELECT island_id, COUNT(*) FROM sai_likes GROUP BY island_id",
                rs -> counts.put(UUID.fromString(rs.getString(1)), rs.getInt(2)));
        return counts;
    }
}
