package net.lorletix.acidisland.island;

import org.bukkit.World;
import org.bukkit.entity.Item;

/**
 * Removes dropped items lying on an island.
 */
public final class ItemCleaner {

    private ItemCleaner() {
    }

    /** @return how many dropped items were removed */
    public static int clearDroppedItems(Island island) {
        World world = island.getCenter().getWorld();
        if (world == null) {
            return 0;
        }
        int removed = 0;
        for (Item item : world.getEntitiesByClass(Item.class)) {
            if (island.isInside(item.getLocation())) {
                item.remove();
                removed++;
            }
        }
        return removed;
    }
}
