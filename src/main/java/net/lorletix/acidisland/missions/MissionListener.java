/*
 * Turns four Bukkit events into MissionService.track calls for the acting player, one unit each.
 * ignoreCancelled on every handler means an action another listener cancelled, such as a blocked
 * break, earns no progress. Which missions gain from it and whether an island exists is left to
 * track.
 */
package net.lorletix.acidisland.missions;

import net.lorletix.acidisland.island.MissionObjectiveType;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerFishEvent;

/** Turns breaking, placing, killing mobs and catching fish into mission progress. */
public class MissionListener implements Listener {

    private final MissionService missions;

    public MissionListener(MissionService missions) {
        this.missions = missions;
    }

    @EventHandler(ignoreCancelled = true)
    public void onBreak(BlockBreakEvent event) {
        // Every broken block counts, whatever its material or world.
        missions.track(event.getPlayer(), MissionObjectiveType.BREAK_BLOCK, 1);
    }

    @EventHandler(ignoreCancelled = true)
    public void onPlace(BlockPlaceEvent event) {
        missions.track(event.getPlayer(), MissionObjectiveType.PLACE_BLOCK, 1);
    }

    @EventHandler(ignoreCancelled = true)
    public void onKill(EntityDeathEvent event) {
        // Only mobs count: a killed player is not a mission kill.
        if (event.getEntity() instanceof Player) return;
        // getKiller is null when no player dealt the killing blow, such as fall or environment
        // deaths, so those give nothing.
        Player killer = event.getEntity().getKiller();
        if (killer != null) missions.track(killer, MissionObjectiveType.KILL_MOB, 1);
    }

    @EventHandler(ignoreCancelled = true)
    public void onFish(PlayerFishEvent event) {
        // Only a caught fish counts; bites, misses and reeling in an entity are ignored.
        if (event.getState() == PlayerFishEvent.State.CAUGHT_FISH) {
            missions.track(event.getPlayer(), MissionObjectiveType.FISH, 1);
        }
    }
}
