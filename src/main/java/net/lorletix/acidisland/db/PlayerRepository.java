package net.lorletix.acidisland.db;

import java.util.UUID;

public interface PlayerRepository {

    record DeleteHistory(int deletions, long lastDeleteAt) {
        public static final DeleteHistory NONE = new DeleteHistory(0, 0L);
    }

    /** The stored preference, or {@code def} when the player never chose. */
    boolean loadScoreboardEnabled(UUID playerId, boolean def);

    void saveScoreboardEnabled(UUID playerId, boolean enabled);

    /** NONE when the player never deleted an island. */
    DeleteHistory loadDeleteHistory(UUID playerId);

    void saveDeleteHistory(UUID playerId, DeleteHistory history);
}
