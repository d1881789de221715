/*
 * Stores per-player settings in one sai_players row: the sidebar choice and the island deletion
 * history. Each save is an upsert that touches only its own columns, so the two kinds of data
 * share a row without overwriting each other.
 */
package net.lorletix.acidisland.db;

import java.util.List;
import java.util.UUID;

import net.lorletix.acidisland.ShadowAcidIslandPlugin;

public class SqlPlayerRepository implements PlayerRepository {

    private final Database database;

    public SqlPlayerRepository(Database database, ShadowAcidIslandPlugin plugin) {
        this.database = database;
    }

    @Override
    public boolean loadScoreboardEnabled(UUID playerId, boolean def) {
        // A NULL column means the player never chose.
        List<Boolean> rows = database.query("SELECT scoreboard FROM sai_players WHERE player_id = ?",
                rs -> {
                    boolean value = rs.getBoolean(1);
                    // getBoolean returns false for NULL, so wasNull tells a stored false apart
                    // from no choice.
                    return rs.wasNull() ? null : value;
                }, playerId);
        // Example: a row created only by saveDeleteHistory has scoreboard NULL, so def is
        // returned.
        return rows.isEmpty() || rows.get(0) == null ? def : rows.get(0);
    }

    @Override
    public void saveScoreboardEnabled(UUID playerId, boolean enabled) {
        database.update("INSERT INTO sai_players (player_id, scoreboard) VALUES (?, ?)"
                + " ON DUPLICATE KEY UPDATE scoreboard = ?", playerId, enabled, enabled);
    }

    @Override
    public DeleteHistory loadDeleteHistory(UUID playerId) {
        List<DeleteHistory> rows = database.query(
                "SELECT deletions, last_delete_at FROM sai_players WHERE player_id = ?",
                rs -> new DeleteHistory(rs.getInt(1), rs.getLong(2)), playerId);
        // A row created only by saveScoreboardEnabled holds the column defaults 0 and 0, the same
        // values as NONE.
        return rows.isEmpty() ? DeleteHistory.NONE : rows.get(0);
    }

    @Override
    public void saveDeleteHistory(UUID playerId, DeleteHistory history) {
        database.update("INSERT INTO sai_players (player_id, deletions, last_delete_at) VALUES (?, ?, ?)"
                        + " ON DUPLICATE KEY UPDATE deletions = ?, last_delete_at = ?",
                playerId, history.deletions(), history.lastDeleteAt(), history.deletions(), history.lastDeleteAt());
    }
}
