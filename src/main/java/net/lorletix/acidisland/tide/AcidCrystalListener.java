/*
 * Handles block breaks on tracked crystals at the highest priority. It cancels the break and
 * claims the crystal through the crystal service. Only when that claim returns an island id does
 * it pay out, in order: money, one random item, island points and mission progress, then a sound
 * and a chat message. A second event for the same block gets null back from the claim and pays
 * nothing.
 */
package net.lorletix.acidisland.tide;

import java.util.Map;
import java.util.UUID;

import net.lorletix.acidisland.ShadowAcidIslandPlugin;
import net.lorletix.acidisland.island.Island;
import net.lorletix.acidisland.island.MissionObjectiveType;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Turns breaking a crystal into collecting it.
 *
 * The break is always cancelled, whatever the player is holding and whatever
 * gamemode they are in. The collection itself goes through
 * {@link AcidCrystalService#collect}, so a crystal can only ever be paid out
 * once even if two events fire on the same tick.
 */
public class AcidCrystalListener implements Listener {

    private final ShadowAcidIslandPlugin plugin;

    public AcidCrystalListener(ShadowAcidIslandPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * With ignoreCancelled set, a break that an earlier handler already cancelled never reaches
     * this method.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onBreak(BlockBreakEvent event) {
        AcidCrystalService crystals = plugin.getAcidTideService().crystals();
        if (!crystals.isCrystal(event.getBlock())) {
            return;
        }
        event.setCancelled(true);

        Player player = event.getPlayer();
        // The returned id belongs to the island that owns the crystal. It is used here only as a
        // null check.
        UUID islandId = crystals.collect(event.getBlock());
        if (islandId == null) {
            return;
        }

        double money = crystals.moneyReward();
        if (money > 0) {
            plugin.getEconomyService().deposit(player, money);
        }

        Material reward = crystals.randomItemReward();
        if (reward != null) {
            giveOrDrop(player, new ItemStack(reward, crystals.itemRewardAmount()));
        }

        // Points go to the breaker's own island, looked up by player, which need not be the island
        // that owned the crystal.
        Island island = plugin.getIslandManager().getIslandOf(player.getUniqueId());
        int points = plugin.getConfig().getInt("acid.crystal-island-points", 5);
        if (island != null && points > 0) {
            island.setPoints(island.getPoints() + points);
            plugin.getIslandManager().save(island);
        }

        plugin.getMissionService().track(player, MissionObjectiveType.HARVEST_ACID_CRYSTAL, 1);

        player.playSound(player.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 0.5f, 1.8f);
        // Without an economy the amount is cast to long, so 150.75 shows as "150".
        player.sendMessage(plugin.getMessages().get(
                "tide.crystal-collected",
                Map.of("%money%", plugin.getEconomyService().isAvailable()
                        ? plugin.getEconomyService().format(money)
                        : String.valueOf((long) money))));
    }

    /**
     * addItem returns whatever did not fit, and each leftover stack is dropped at the player's
     * feet, so a full inventory loses nothing.
     */
    private void giveOrDrop(Player player, ItemStack stack) {
        for (ItemStack leftover : player.getInventory().addItem(stack).values()) {
            player.getWorld().dropItemNaturally(player.getLocation(), leftover);
        }
    }
}
