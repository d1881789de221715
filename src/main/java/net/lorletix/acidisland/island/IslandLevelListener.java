/*
 * Keeps island points in step with blocks that are actually placed or broken. Both handlers pass
 * the block and a sign to change(). change() finds the island at the block, looks up the block
 * type's configured value and adds or subtracts it. It then compares the level before and after
 * the change, messages online owner and members on a rise, and saves the island through
 * IslandManager.
 */
package net.lorletix.acidisland.island;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.lorletix.acidisland.ShadowAcidIslandPlugin;
import net.lorletix.acidisland.config.ConfigManager;
import net.lorletix.acidisland.config.IslandLevelConfig;

import org.bukkit.Bukkit;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;

/**
 * Island points: a valued block placed on an island adds its value, a valued block broken there
 * takes it away. Runs at MONITOR so only placements and breaks that really happen count.
 */
public class IslandLevelListener implements Listener {

    private final ShadowAcidIslandPlugin plugin;
    private final IslandManager manager;
    private final ConfigManager config;

    public IslandLevelListener(ShadowAcidIslandPlugin plugin, IslandManager manager, ConfigManager config) {
        this.plugin = plugin;
        this.manager = manager;
        this.config = config;
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onPlace(BlockPlaceEvent event) {
        change(event.getBlockPlaced(), 1);
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onBreak(BlockBreakEvent event) {
        change(event.getBlock(), -1);
    }

    private void change(Block block, int sign) {
        // Blocks outside any island, such as other worlds or the sea between islands, are ignored.
        Island island = manager.getIslandAt(block.getLocation());
        if (island == null) {
            return;
        }
        // Read at event time: before a break the block still holds the broken material.
        IslandLevelConfig levels = config.getIslandLevelConfig();
        long value = levels.valueOf(block.getType());
        // A block type with no configured value changes nothing and skips the save.
        if (value == 0) {
            return;
        }
        // Levels are compared before and after the change, so only a rise is announced and a drop
        // stays silent. If level 3 starts at 100 points, 95 points plus a block worth 10 gives 105
        // and announces level 3.
        int before = levels.levelFor(island.getPoints());
        // The sign is 1 for a placed block and -1 for a broken one, so a block worth 10 adds or
        // removes 10.
        island.addPoints(sign * value);
        int after = levels.levelFor(island.getPoints());
        if (after > before) {
            announceLevelUp(island, after);
        }
        // The island is saved after every valued change, whether or not the level rose.
        manager.save(island);
    }

    private void announceLevelUp(Island island, int level) {
        List<UUID> people = new ArrayList<>();
        people.add(island.getOwner());
        people.addAll(island.getMembers());
        for (UUID id : people) {
            Player player = Bukkit.getPlayer(id);
            // Only players who are online get the message, because getPlayer returns null for the
            // rest.
            if (player != null) {
                plugin.getMessages().send(player, "island.level-up", "%level%", String.valueOf(level));
            }
        }
    }
}
