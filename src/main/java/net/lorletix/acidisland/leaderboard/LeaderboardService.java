package net.lorletix.acidisland.leaderboard;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lorletix.acidisland.ShadowAcidIslandPlugin;
import net.lorletix.acidisland.island.Island;

import org.bukkit.Bukkit;

/** Ranks islands by level, bank balance, the owner's money or likes. */
public class LeaderboardService {

    private final ShadowAcidIslandPlugin plugin;

    public LeaderboardService(ShadowAcidIslandPlugin plugin) {
        this.plugin = plugin;
    }

    public List<Island> top(LeaderboardType type, int limit) {
        // Values are computed once: MONEY asks the economy for each owner.
        Map<Island, Double> values = new HashMap<>();
        for (Island island : plugin.getIslandManager().getAllIslands()) values.put(island, value(island, type));
        return values.keySet().stream()
                .sorted(Comparator.<Island>comparingDouble(values::get).reversed()
                        .thenComparing(Comparator.comparingLong(Island::getPoints).reversed()))
                .limit(Math.max(0, limit))
                .toList();
    }

    /** The number shown next to an island on the board of this type. */
    public double value(Island island, LeaderboardType type) {
        return switch (type) {
            case LEVEL -> plugin.getConfigManager().getIslandLevelConfig().levelFor(island.getPoints());
            case BANK -> island.getBankBalance();
            case MONEY -> plugin.getEconomyService().getBalance(Bukkit.getOfflinePlayer(island.getOwner()));
            case LIKES -> plugin.getLikeService().likes(island);
        };
    }
}
