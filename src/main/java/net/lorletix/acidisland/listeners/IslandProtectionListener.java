package net.lorletix.acidisland.listeners;

import net.lorletix.acidisland.Messages;
import net.lorletix.acidisland.ShadowAcidIslandPlugin;
import net.lorletix.acidisland.config.ConfigManager;
import net.lorletix.acidisland.config.RoleDefinition;
import net.lorletix.acidisland.island.Island;
import net.lorletix.acidisland.island.IslandManager;
import net.lorletix.acidisland.island.IslandPermission;
import net.lorletix.acidisland.util.Permissions;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.player.PlayerBucketFillEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.InventoryHolder;

/**
 * Keeps strangers from changing islands in the island world and on their private Nether and End
 * platforms. The owner and island admins always pass; members pass when their role grants the
 * permission the action needs. The hub region is HubGuardListener's business and is skipped here.
 */
public class IslandProtectionListener implements Listener {

    private final ShadowAcidIslandPlugin plugin;
    private final IslandManager islandManager;
    private final ConfigManager configManager;
    private final Messages messages;
    private final String worldName;

    public IslandProtectionListener(ShadowAcidIslandPlugin plugin, IslandManager islandManager,
                                    ConfigManager configManager, Messages messages, String worldName) {
        this.plugin = plugin;
        this.islandManager = islandManager;
        this.configManager = configManager;
        this.messages = messages;
        this.worldName = worldName;
    }

    // LOW so that later listeners (crystals, levels, missions) never see a refused action.
    @EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
    public void onBreak(BlockBreakEvent event) {
        guard(event, event.getPlayer(), event.getBlock().getLocation(), IslandPermission.BUILD);
    }

    @EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
    public void onPlace(BlockPlaceEvent event) {
        guard(event, event.getPlayer(), event.getBlock().getLocation(), IslandPermission.BUILD);
    }

    @EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
    public void onBucketEmpty(PlayerBucketEmptyEvent event) {
        guard(event, event.getPlayer(), event.getBlockClicked().getLocation(), IslandPermission.BUILD);
    }

    @EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
    public void onBucketFill(PlayerBucketFillEvent event) {
        guard(event, event.getPlayer(), event.getBlockClicked().getLocation(), IslandPermission.BUILD);
    }

    @EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
    public void onInteract(PlayerInteractEvent event) {
        Block block = event.getClickedBlock();
        if (event.getAction() != Action.RIGHT_CLICK_BLOCK || block == null) {
            return;
        }
        IslandPermission needed;
        if (block.getState() instanceof InventoryHolder) {
            needed = IslandPermission.CONTAINERS;
        } else if (isInteractable(block.getType())) {
            needed = IslandPermission.INTERACT;
        } else {
            return;
        }
        guard(event, event.getPlayer(), block.getLocation(), needed);
    }

    private void guard(Cancellable event, Player player, Location location, IslandPermission needed) {
        String world = location.getWorld() == null ? "" : location.getWorld().getName();
        if (world.equals(worldName)) {
            if (plugin.getHubRegionService().contains(location)) {
                return;
            }
        } else if (plugin.getPrivateDimensionService().isPrivateWorld(world)) {
            // A private platform shares its island's x and z; the island is looked up in the island world.
            location = new Location(Bukkit.getWorld(worldName), location.getX(), location.getY(), location.getZ());
        } else {
            return;
        }
        if (!isAllowed(player, islandManager.getIslandAt(location), needed)) {
            event.setCancelled(true);
            messages.send(player, "protection.denied");
        }
    }

    private boolean isAllowed(Player player, Island island, IslandPermission needed) {
        if (Permissions.isIslandAdmin(player)) {
            return true;
        }
        // Open sea between islands belongs to nobody, so only admins change it.
        if (island == null) {
            return false;
        }
        if (island.isOwner(player.getUniqueId())) {
            return true;
        }
        if (!island.isMember(player.getUniqueId())) {
            return false;
        }
        RoleDefinition role = configManager.getRole(island.getRoleId(player.getUniqueId()));
        return role != null && role.has(needed);
    }

    /** Blocks that do something on right click without holding items. */
    private static boolean isInteractable(Material type) {
        String name = type.name();
        return name.endsWith("_DOOR") || name.endsWith("_TRAPDOOR") || name.endsWith("_FENCE_GATE")
                || name.endsWith("_BUTTON") || type == Material.LEVER || type == Material.REPEATER
                || type == Material.COMPARATOR || type == Material.NOTE_BLOCK || type == Material.JUKEBOX
                || type == Material.DAYLIGHT_DETECTOR || name.endsWith("_BED") || name.endsWith("ANVIL");
    }
}
