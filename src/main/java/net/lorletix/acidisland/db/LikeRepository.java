package net.lorletix.acidisland.db;

import java.util.Map;
import java.util.UUID;

public interface LikeRepository {

    /** Returns true when the player now likes the island, false when the like was taken back. */
    boolean toggleLike(UUID islandId, UUID playerId);

    int countLikes(UUID islandId);

    /** Likes per island; islands without likes are absent. */
    Map<UUID, Integer> countAll();
}
