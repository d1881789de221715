package net.lorletix.acidisland.listeners;

import net.lorletix.acidisland.ShadowAcidIslandPlugin;
import net.lorletix.acidisland.island.Island;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;

/**
 * A player falling into the void of the island world or a private dimension does not die: they
 * are brought back to their island home, or the spawn without an island.
 */
public class VoidFallCatchListener implements Listener {

    private final ShadowAcidIslandPlugin plugin;

    public VoidFallCatchListener(ShadowAcidIslandPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onVoidDamage(EntityDamageEvent event) {
        if (event.getCause() != EntityDamageEvent.DamageCause.VOID
                || !(event.getEntity() instanceof Player player)
                || !isPluginWorld(player.getWorld().getName())) {
            return;
        }
        Island island = plugin.getIslandManager().getIslandOf(player.getUniqueId());
        Location destination = island != null ? island.getHome() : plugin.getSpawnLocation();
        if (destination == null) {
            return;
        }
        event.setCancelled(true);
        player.setFallDistance(0f);
        player.teleport(destination);
    }

    private boolean isPluginWorld(String name) {
        return name.equals(plugin.getAcidIslandWorldName()) || plugin.getPrivateDimensionService().isPrivateWorld(name);
    }
}
