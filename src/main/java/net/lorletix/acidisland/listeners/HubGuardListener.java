package net.lorletix.acidisland.listeners;

import net.lorletix.acidisland.ShadowAcidIslandPlugin;
import net.lorletix.acidisland.island.HubRegionService;
import net.lorletix.acidisland.util.Permissions;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.player.PlayerBucketFillEvent;
import org.bukkit.event.player.PlayerMoveEvent;

/**
 * In the hub region only staff change blocks; anyone falling below the hub floor is brought back
 * to the spawn.
 */
public class HubGuardListener implements Listener {

    private final ShadowAcidIslandPlugin plugin;

    public HubGuardListener(ShadowAcidIslandPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
    public void onBreak(BlockBreakEvent event) {
        guard(event, event.getPlayer(), event.getBlock().getLocation());
    }

    @EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
    public void onPlace(BlockPlaceEvent event) {
        guard(event, event.getPlayer(), event.getBlock().getLocation());
    }

    // IslandProtectionListener skips the hub, so buckets are refused here too.
    @EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
    public void onBucketEmpty(PlayerBucketEmptyEvent event) {
        guard(event, event.getPlayer(), event.getBlockClicked().getLocation());
    }

    @EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
    public void onBucketFill(PlayerBucketFillEvent event) {
        guard(event, event.getPlayer(), event.getBlockClicked().getLocation());
    }

    @EventHandler(ignoreCancelled = true)
    public void onMove(PlayerMoveEvent event) {
        Location from = event.getFrom();
        Location to = event.getTo();
        // Head turns and moves within one block are skipped, since the hub checks read the config.
        if (to == null || (from.getBlockX() == to.getBlockX() && from.getBlockY() == to.getBlockY()
                && from.getBlockZ() == to.getBlockZ())) {
            return;
        }
        HubRegionService hub = plugin.getHubRegionService();
        if (!hub.contains(to) || to.getY() >= hub.minY()) {
            return;
        }
        Location spawn = plugin.getSpawnLocation();
        if (spawn != null) {
            Player player = event.getPlayer();
            player.setFallDistance(0f);
            player.teleport(spawn);
        }
    }

    private void guard(Cancellable event, Player player, Location location) {
        if (plugin.getHubRegionService().contains(location) && !Permissions.isStaff(player)) {
            event.setCancelled(true);
            plugin.getMessages().send(player, "hub.protected");
        }
    }
}
