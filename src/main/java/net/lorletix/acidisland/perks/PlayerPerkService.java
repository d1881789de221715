/*
 * Keeps each player's owned perk ids in a memory map loaded from PlayerPerkRepository on first use
 * and dropped by forget. Every purchase path checks ownership, then pay, then grant; grant records
 * the perk in memory, queues the database insert and applies the effect if the target is online.
 * applyAll reapplies owned perks using the current config definitions. A failed or refused payment
 * never reaches grant.
 */
package net.lorletix.acidisland.perks;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.lorletix.acidisland.ShadowAcidIslandPlugin;
import net.lorletix.acidisland.config.CostRequirement;
import net.lorletix.acidisland.config.PlayerUpgradeDefinition;
import net.lorletix.acidisland.db.PlayerPerkRepository;
import net.lorletix.acidisland.economy.EconomyService;
import net.lorletix.acidisland.island.Island;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;

/**
 * Personal perks: each is a potion effect that lasts for good once bought. Owned perks are
 * stored per player and applied again on join and respawn, since the server drops effects.
 */
public class PlayerPerkService {

    /**
     * Results for the caller to turn into messages; every path except SUCCESS grants nothing.
     */
    public enum PurchaseResult { SUCCESS, CANNOT_AFFORD, ALREADY_OWNED, NO_ECONOMY, NO_ISLAND }

    private final ShadowAcidIslandPlugin plugin;
    private final PlayerPerkRepository repository;
    /** Player -> owned perk ids, loaded from the database on first use. */
    private final Map<UUID, Set<String>> owned = new ConcurrentHashMap<>();

    public PlayerPerkService(ShadowAcidIslandPlugin plugin, PlayerPerkRepository repository) {
        this.plugin = plugin;
        this.repository = repository;
    }

    private Set<String> perksOf(UUID playerId) {
        // The first lookup for a player loads from the database synchronously on whichever thread
        // asks.
        return owned.computeIfAbsent(playerId, id -> {
            // A concurrent set so grant can add while applyAll iterates.
            Set<String> perks = ConcurrentHashMap.newKeySet();
            perks.addAll(repository.loadPerks(id));
            return perks;
        });
    }

    public boolean owns(UUID playerId, String perkId) {
        return perksOf(playerId).contains(perkId);
    }

    public PurchaseResult purchaseForSelf(Player buyer, PlayerUpgradeDefinition perk) {
        return buy(buyer, buyer.getUniqueId(), perk, perk.costSelf());
    }

    public PurchaseResult giftTo(Player buyer, UUID target, PlayerUpgradeDefinition perk) {
        // The buyer pays the single-player price, while ownership is checked on the target.
        return buy(buyer, target, perk, perk.costSelf());
    }

    /** One payment at the team price gives the perk to the owner and every member who lacks it. */
    public PurchaseResult purchaseForTeam(Player buyer, Island island, PlayerUpgradeDefinition perk) {
        if (island == null) return PurchaseResult.NO_ISLAND;
        List<UUID> team = new ArrayList<>();
        team.add(island.getOwner());
        team.addAll(island.getMembers());
        // Players who already own the perk are dropped, but the team price stays the same.
        // Example: owner and two members, one owning it, means two grants for one team payment.
        team.removeIf(id -> owns(id, perk.id()));
        // If everyone owns it nothing is charged.
        if (team.isEmpty()) return PurchaseResult.ALREADY_OWNED;
        PurchaseResult paid = pay(buyer, perk.costTeam());
        if (paid != PurchaseResult.SUCCESS) return paid;
        for (UUID member : team) grant(member, perk);
        return PurchaseResult.SUCCESS;
    }

    private PurchaseResult buy(Player buyer, UUID target, PlayerUpgradeDefinition perk, CostRequirement cost) {
        // Ownership is checked before paying, so an owner is never charged again.
        if (owns(target, perk.id())) return PurchaseResult.ALREADY_OWNED;
        PurchaseResult paid = pay(buyer, cost);
        if (paid == PurchaseResult.SUCCESS) grant(target, perk);
        return paid;
    }

    private PurchaseResult pay(Player buyer, CostRequirement cost) {
        // A free cost succeeds even without an economy plug-in.
        if (cost.isFree()) return PurchaseResult.SUCCESS;
        EconomyService economy = plugin.getEconomyService();
        if (!economy.isAvailable()) return PurchaseResult.NO_ECONOMY;
        // A refused withdrawal gives CANNOT_AFFORD and the caller grants nothing.
        return economy.withdraw(buyer, cost.money()) ? PurchaseResult.SUCCESS : PurchaseResult.CANNOT_AFFORD;
    }

    private void grant(UUID playerId, PlayerUpgradeDefinition perk) {
        // Memory is updated first so owns answers true at once, before the queued insert runs.
        perksOf(playerId).add(perk.id());
        plugin.getDatabaseWriter().submit(() -> repository.addPerk(playerId, perk.id()));
        Player online = Bukkit.getPlayer(playerId);
        // Offline targets get the effect on their next join through applyAll.
        if (online != null) apply(online, perk);
    }

    /** Gives the player every perk they own again; called on join and respawn. */
    public void applyAll(Player player) {
        Map<String, PlayerUpgradeDefinition> definitions = plugin.getConfigManager().getPlayerUpgrades();
        for (String perkId : perksOf(player.getUniqueId())) {
            PlayerUpgradeDefinition perk = definitions.get(perkId);
            // A perk removed from upgrades.yml stays stored but gives nothing.
            if (perk != null) apply(player, perk);
        }
    }

    private static void apply(Player player, PlayerUpgradeDefinition perk) {
        // A perk without an effect is only recorded.
        if (perk.effect() == null) return;
        // Infinite duration with ambient on and particles and icon off, so the effect stays until
        // removed.
        player.addPotionEffect(new PotionEffect(perk.effect(), PotionEffect.INFINITE_DURATION,
                perk.amplifier(), true, false, false));
    }

    public void forget(UUID playerId) {
        // The next lookup for this player reloads from the database.
        owned.remove(playerId);
    }
}
