/*
 * Keeps each island's upgrade levels, keyed by island and upgrade id.
 */
package net.lorletix.acidisland.db;

import java.util.Map;
import java.util.UUID;

public interface UpgradeRepository {

    Map<String, Integer> loadLevels(UUID islandId);

    void saveLevel(UUID islandId, String upgradeId, int level);
}
