package net.lorletix.acidisland.db;

import java.util.Map;
import java.util.UUID;

public interface MissionRepository {

    /** Progress per mission id; progress at or above the mission's amount means completed. */
    Map<String, Integer> loadProgress(UUID islandId);

    void saveProgress(UUID islandId, String missionId, int progress);
}
