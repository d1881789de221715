package net.lorletix.acidisland.listeners;

import java.util.EnumSet;
import java.util.Set;

import net.lorletix.acidisland.ShadowAcidIslandPlugin;
import net.lorletix.acidisland.island.Island;
import net.lorletix.acidisland.island.IslandFlag;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Animals;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBurnEvent;
import org.bukkit.event.block.BlockIgniteEvent;
import org.bukkit.event.block.BlockSpreadEvent;
import org.bukkit.event.block.LeavesDecayEvent;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityChangeBlockEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityExplodeEvent;

/**
 * Applies each island's flags to what happens on it. Outside every island nothing is changed.
 */
public class IslandRulesListener implements Listener {

    /** Spawns the world makes by itself; eggs, spawners, breeding and commands stay allowed. */
    private static final Set<CreatureSpawnEvent.SpawnReason> NATURAL_REASONS =
            EnumSet.of(CreatureSpawnEvent.SpawnReason.NATURAL, CreatureSpawnEvent.SpawnReason.CHUNK_GEN);

    private final ShadowAcidIslandPlugin plugin;

    public IslandRulesListener(ShadowAcidIslandPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler(ignoreCancelled = true)
    public void onSpawn(CreatureSpawnEvent event) {
        if (!NATURAL_REASONS.contains(event.getSpawnReason())) {
            return;
        }
        Entity entity = event.getEntity();
        IslandFlag flag = entity instanceof Monster ? IslandFlag.HOSTILE_SPAWNING
                : entity instanceof Animals ? IslandFlag.ANIMAL_SPAWNING : null;
        if (flag != null && !allowed(event.getLocation(), flag)) {
            event.setCancelled(true);
        }
    }

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onPvp(EntityDamageByEntityEvent event) {
        if (!(event.getEntity() instanceof Player victim)) {
            return;
        }
        Entity damager = event.getDamager();
        if (damager instanceof Projectile projectile && projectile.getShooter() instanceof Player shooter) {
            damager = shooter;
        }
        if (damager instanceof Player && damager != victim
                && !allowed(victim.getLocation(), IslandFlag.PVP)) {
            event.setCancelled(true);
        }
    }

    @EventHandler(ignoreCancelled = true)
    public void onSpread(BlockSpreadEvent event) {
        if (event.getSource().getType() == Material.FIRE
                && !allowed(event.getBlock().getLocation(), IslandFlag.FIRE_SPREAD)) {
            event.setCancelled(true);
        }
    }

    @EventHandler(ignoreCancelled = true)
    public void onBurn(BlockBurnEvent event) {
        if (!allowed(event.getBlock().getLocation(), IslandFlag.FIRE_SPREAD)) {
            event.setCancelled(true);
        }
    }

    /** Only fire lit by the world itself; a player's flint and steel is a protection matter. */
    @EventHandler(ignoreCancelled = true)
    public void onIgnite(BlockIgniteEvent event) {
        BlockIgniteEvent.IgniteCause cause = event.getCause();
        if ((cause == BlockIgniteEvent.IgniteCause.SPREAD || cause == BlockIgniteEvent.IgniteCause.LAVA)
                && !allowed(event.getBlock().getLocation(), IslandFlag.FIRE_SPREAD)) {
            event.setCancelled(true);
        }
    }

    /** The explosion still hurts entities; only the blocks are spared. */
    @EventHandler(ignoreCancelled = true)
    public void onExplode(EntityExplodeEvent event) {
        IslandFlag flag = event.getEntity() instanceof TNTPrimed ? IslandFlag.TNT_DAMAGE : IslandFlag.MOB_GRIEFING;
        if (!allowed(event.getLocation(), flag)) {
            event.blockList().clear();
        }
    }

    /** Living non-players only: falling sand and gravel land through the same event. */
    @EventHandler(ignoreCancelled = true)
    public void onMobChangeBlock(EntityChangeBlockEvent event) {
        if (event.getEntity() instanceof LivingEntity && !(event.getEntity() instanceof Player)
                && !allowed(event.getBlock().getLocation(), IslandFlag.MOB_GRIEFING)) {
            event.setCancelled(true);
        }
    }

    @EventHandler(ignoreCancelled = true)
    public void onLeavesDecay(LeavesDecayEvent event) {
        if (!allowed(event.getBlock().getLocation(), IslandFlag.LEAF_DECAY)) {
            event.setCancelled(true);
        }
    }

    private boolean allowed(Location location, IslandFlag flag) {
        Island island = plugin.getIslandManager().getIslandAt(location);
        return island == null || island.getFlag(flag, flag.defaultValue());
    }
}
