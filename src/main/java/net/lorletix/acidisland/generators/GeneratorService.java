package net.lorletix.acidisland.generators;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import net.lorletix.acidisland.ShadowAcidIslandPlugin;
import net.lorletix.acidisland.config.GeneratorPrestige;
import net.lorletix.acidisland.economy.EconomyService;
import net.lorletix.acidisland.island.Island;

import org.bukkit.Material;
import org.bukkit.entity.Player;

/**
 * Ore generator prestiges. The island's generator level indexes the configured prestige list
 * (0 = base); each prestige rolls its ores by weight.
 */
public class GeneratorService {

    public enum BuyResult { SUCCESS, MAX_LEVEL, CANNOT_AFFORD, NO_ECONOMY }

    private final ShadowAcidIslandPlugin plugin;

    public GeneratorService(ShadowAcidIslandPlugin plugin) {
        this.plugin = plugin;
    }

    public GeneratorPrestige currentPrestige(Island island) {
        List<GeneratorPrestige> prestiges = plugin.getConfigManager().getGeneratorPrestiges();
        if (prestiges.isEmpty()) return null;
        // A level beyond the list (prestiges removed from config) reads as the highest left.
        return prestiges.get(Math.max(0, Math.min(island.getGeneratorLevel(), prestiges.size() - 1)));
    }

    /** The prestige after the current one, or null at the top. */
    public GeneratorPrestige nextPrestige(Island island) {
        List<GeneratorPrestige> prestiges = plugin.getConfigManager().getGeneratorPrestiges();
        int next = Math.max(0, island.getGeneratorLevel()) + 1;
        return next < prestiges.size() ? prestiges.get(next) : null;
    }

    public BuyResult buyNext(Player player, Island island) {
        GeneratorPrestige next = nextPrestige(island);
        if (next == null) return BuyResult.MAX_LEVEL;
        if (next.cost() > 0) {
            EconomyService economy = plugin.getEconomyService();
            if (!economy.isAvailable()) return BuyResult.NO_ECONOMY;
            if (!economy.withdraw(player, next.cost())) return BuyResult.CANNOT_AFFORD;
        }
        island.setGeneratorLevel(Math.max(0, island.getGeneratorLevel()) + 1);
        plugin.getIslandManager().save(island);
        return BuyResult.SUCCESS;
    }

    /** A weighted random block from the current prestige; cobblestone when nothing is weighted. */
    public Material roll(Island island) {
        GeneratorPrestige prestige = currentPrestige(island);
        if (prestige == null) return Material.COBBLESTONE;
        int total = 0;
        for (int weight : prestige.weights().values()) total += Math.max(0, weight);
        if (total <= 0) return Material.COBBLESTONE;
        int pick = ThreadLocalRandom.current().nextInt(total);
        for (Map.Entry<Material, Integer> entry : prestige.weights().entrySet()) {
            pick -= Math.max(0, entry.getValue());
            if (pick < 0) return entry.getKey();
        }
        return Material.COBBLESTONE;
    }
}
