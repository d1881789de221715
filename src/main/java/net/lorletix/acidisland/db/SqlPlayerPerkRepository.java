/*
 * Keeps the perk ids each player owns in sai_perks, one row per player and perk.
 */
package net.lorletix.acidisland.db;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

import net.lorletix.acidisland.ShadowAcidIslandPlugin;

public class SqlPlayerPerkRepository implements PlayerPerkRepository {

    private final Database database;

    public SqlPlayerPerkRepository(Database database, ShadowAcidIslandPlugin plugin) {
        this.database = database;
    }

    @Override
    public Set<String> loadPerks(UUID playerId) {
        // The set keeps the result's row order, and nothing is dropped, because the primary key
        // already rules out duplicate rows.
        return new LinkedHashSet<>(database.query("SELECT perk_id FROM sai_perks WHERE player_id = ?",
                rs -> rs.getString(1), playerId));
    }

    @Override
    public void addPerk(UUID playerId, String perkId) {
        // Buying an owned perk again leaves the single row as it is.
        database.update("INSERT INTO sai_perks (player_id, perk_id) VALUES (?, ?)"
                + " ON DUPLICATE KEY UPDATE perk_id = perk_id", playerId, perkId);
    }
}
