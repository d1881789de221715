package net.lorletix.acidisland.db;

import java.util.List;
import java.util.UUID;

import net.lorletix.acidisland.island.Island;

public interface IslandRepository {

    List<Island> loadAll();

    void save(Island island);

    /** Removes the island and every row that belongs to it. */
    void delete(UUID islandId);
}
