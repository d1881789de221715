package net.lorletix.acidisland.island;

import net.lorletix.acidisland.ShadowAcidIslandPlugin;
import net.lorletix.acidisland.db.IslandRepository;

/**
 * Changes an island's flags and its time and weather modes, saves the island and shows the new
 * state at once to the players standing on it.
 */
public class IslandRulesService {

    private final ShadowAcidIslandPlugin plugin;

    /**
     * The repository is not used directly: saves go through the IslandManager's writer so they
     * stay in order with every other write of the island.
     */
    public IslandRulesService(ShadowAcidIslandPlugin plugin, IslandRepository repository) {
        this.plugin = plugin;
    }

    /** Flips the flag (an unset flag starts from its default) and returns the new value. */
    public boolean toggleFlag(Island island, IslandFlag flag) {
        boolean value = !island.getFlag(flag, flag.defaultValue());
        island.setFlag(flag, value);
        changed(island);
        return value;
    }

    public IslandTimeMode cycleTimeMode(Island island) {
        island.setTimeMode(island.getTimeMode().next());
        changed(island);
        return island.getTimeMode();
    }

    public IslandWeatherMode cycleWeatherMode(Island island) {
        island.setWeatherMode(island.getWeatherMode().next());
        changed(island);
        return island.getWeatherMode();
    }

    private void changed(Island island) {
        plugin.getIslandManager().save(island);
        if (plugin.getIslandEnvironmentService() != null) {
            plugin.getIslandEnvironmentService().refreshIsland(island);
        }
    }
}
