/*
 * Appends bank movements to sai_bank_log and reads back an island's most recent ones, each call on
 * its own connection.
 */
package net.lorletix.acidisland.db;

import java.util.List;
import java.util.UUID;

import net.lorletix.acidisland.ShadowAcidIslandPlugin;

public class SqlBankRepository implements BankRepository {

    private final Database database;

    public SqlBankRepository(Database database, ShadowAcidIslandPlugin plugin) {
        this.database = database;
    }

    @Override
    public void log(UUID islandId, UUID playerId, String type, double amount) {
        // created_at is stamped here with the current epoch millis; the caller does not supply it.
        database.update("INSERT INTO sai_bank_log (island_id, player_id, kind, amount, created_at) VALUES (?, ?, ?, ?, ?)",
                islandId, playerId, type, amount, System.currentTimeMillis());
    }

    /**
     * A NULL player_id reads back as a null player. limit is bound as a parameter, so a limit of 0
     * returns an empty list.
     */
    @Override
    public List<Entry> latest(UUID islandId, int limit) {
        // id breaks ties between movements logged in the same millisecond.
        return database.query("SELECT player_id, kind, amount, created_at FROM sai_bank_log WHERE island_id = ?"
                        + " ORDER BY created_at DESC, id DESC LIMIT ?",
                rs -> new Entry(rs.getString(1) == null ? null : UUID.fromString(rs.getString(1)),
                        rs.getString(2), rs.getDouble(3), rs.getLong(4)),
                islandId, limit);
    }
}
