/*
 * Redirects portal use in the island world and in the private nether and end worlds; every other
 * world is left to vanilla. In the island world it cancels a nether portal, or an end portal
 * unless the shared End is allowed, picks the island at the portal or else the player's own, and
 * asks PrivateDimensionService for a platform future that teleports the player once it resolves.
 * In a private world it cancels the portal and sends the player home right away. World names come
 * from config on each event, so a changed name applies without a restart.
 */
package net.lorletix.acidisland.listeners;

import java.util.concurrent.CompletableFuture;

import net.lorletix.acidisland.ShadowAcidIslandPlugin;
import net.lorletix.acidisland.island.Island;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerPortalEvent;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;

/**
 * Portals on an island lead to that island's private nether or end; portals in the private
 * worlds lead back to the island home. Registered only when the licence allows private dimensions.
 */
public class PortalGuardListener implements Listener {

    private final ShadowAcidIslandPlugin plugin;

    public PortalGuardListener(ShadowAcidIslandPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onPortal(PlayerPortalEvent event) {
        Player player = event.getPlayer();
        // A location without a world cannot match any plug-in world, so the event is left
        // untouched.
        World from = event.getFrom().getWorld();
        if (from == null) {
            return;
        }
        String name = from.getName();
        String islandWorld = plugin.getAcidIslandWorldName();
        // Both private world names fall back to the defaults shown when the config keys are
        // absent.
        String nether = plugin.getConfig().getString("island.private-nether-world-name", "acidisland_world_nether");
        String end = plugin.getConfig().getString("island.private-end-world-name", "acidisland_world_the_end");

        if (name.equals(islandWorld)) {
            // Portal events with any other cause pass through untouched.
            boolean toNether = event.getCause() == TeleportCause.NETHER_PORTAL;
            if (!toNether && event.getCause() != TeleportCause.END_PORTAL) {
                return;
            }
            // Same switch as /island end: when the shared End is allowed, end portals stay vanilla.
            if (!toNether && plugin.getConfig().getBoolean("island.portals.allow-end", false)) {
                return;
            }
            // Cancelled before the platform lookup so vanilla never moves the player while the
            // private platform is still being prepared.
            event.setCancelled(true);
            // The island under the portal wins, so a visitor goes to that island's dimension; the
            // player's own island is only the fallback.
            Island island = plugin.getIslandManager().getIslandAt(event.getFrom());
            if (island == null) {
                island = plugin.getIslandManager().getIslandOf(player.getUniqueId());
            }
            if (island == null) {
                plugin.getMessages().send(player, "island.no-island");
                return;
            }
            // The platform may finish later; a null destination means it could not be made and the
            // player gets a message instead.
            CompletableFuture<Location> spot = toNether
                    ? plugin.getPrivateDimensionService().ensureNetherPlatform(island)
                    : plugin.getPrivateDimensionService().ensureEndPlatform(island);
            spot.thenAccept(destination -> {
                if (destination == null) {
                    plugin.getMessages().send(player, "portal.unavailable");
                } else if (player.isOnline()) {
                    player.teleport(destination);
                }
            });
        } else if (name.equals(nether) || name.equals(end)) {
            event.setCancelled(true);
            // The private spots share their island's x and z, so the island is found there.
            World world = Bukkit.getWorld(islandWorld);
            // Without a loaded island world the position lookup is skipped and only the player's
            // own island is tried; the lookup uses a fixed height of 64.
            Island island = world == null ? null : plugin.getIslandManager().getIslandAt(
                    new Location(world, event.getFrom().getX(), 64, event.getFrom().getZ()));
            if (island == null) {
                island = plugin.getIslandManager().getIslandOf(player.getUniqueId());
            }
            // Falls back from island home to spawn; if both are null the portal stays cancelled
            // and the player does not move.
            Location destination = island != null ? island.getHome() : plugin.getSpawnLocation();
            if (destination != null) {
                player.teleport(destination);
            }
        }
    }
}
