/*
 * Draws a per-player sidebar. visible holds who wants it and boards holds their Scoreboard
 * objects. start recomputes whether the service is active, then schedules refreshAll every
 * updateTicks and draws at once; render rebuilds the objective from the config lines, with
 * placeholders filled by fill. stop cancels the timer and restores the main scoreboard but keeps
 * visible, so start after a reload redraws for the same players, unless start finds the service
 * inactive and clears them.
 */
package net.lorletix.acidisland.scoreboard;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.lorletix.acidisland.ShadowAcidIslandPlugin;
import net.lorletix.acidisland.config.ScoreboardConfig;
import net.lorletix.acidisland.island.Island;
import net.lorletix.acidisland.suite.SuiteBridge;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;
import org.bukkit.scoreboard.Criteria;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;

/**
 * The island sidebar: one scoreboard per player who chose to see it, redrawn from the
 * ScoreboardConfig lines by a timer. Inactive when switched off in config or when the suite's
 * own scoreboard plug-in draws the sidebar instead.
 */
public class ScoreboardService {

    /**
     * Fixed objective name, so render can find and drop the previous objective on each board.
     */
    private static final String OBJECTIVE = "acidisland";

    private final ShadowAcidIslandPlugin plugin;
    /** Who wants the sidebar; kept across stop/start so a reload does not hide it. */
    private final Set<UUID> visible = ConcurrentHashMap.newKeySet();
    private final Map<UUID, Scoreboard> boards = new ConcurrentHashMap<>();
    /**
     * Null means active; any text is the reason it is off.
     */
    private String inactiveReason;
    private BukkitTask task;

    public ScoreboardService(ShadowAcidIslandPlugin plugin) {
        this.plugin = plugin;
        // Computed here so isActive answers before start runs.
        inactiveReason = computeInactiveReason();
    }

    private String computeInactiveReason() {
        if (!plugin.getConfig().getBoolean("scoreboard.enabled", true)) return "disattivata in config.yml";
        // Boolean.TRUE.equals treats a missing entry in the installed map as not installed.
        if (Boolean.TRUE.equals(plugin.getSuiteBridge().installed().get(SuiteBridge.SCOREBOARD))) {
            return "la gestisce " + SuiteBridge.SCOREBOARD;
        }
        return null;
    }

    public void start() {
        inactiveReason = computeInactiveReason();
        if (!isActive()) {
            // When inactive, stored preferences are dropped rather than kept.
            visible.clear();
            return;
        }
        // A zero or negative setting becomes one tick, since the timer needs a positive period.
        long period = Math.max(1, plugin.getConfigManager().getScoreboardConfig().updateTicks());
        task = Bukkit.getScheduler().runTaskTimer(plugin, this::refreshAll, period, period);
        // Drawn once immediately so players don't wait a full period.
        refreshAll();
    }

    /** Stops the timer and gives everyone the main scoreboard back; the preferences stay. */
    public void stop() {
        if (task != null) task.cancel();
        task = null;
        for (UUID playerId : boards.keySet()) {
            Player online = Bukkit.getPlayer(playerId);
            // Offline players are skipped, but every board is dropped below.
            if (online != null) online.setScoreboard(Bukkit.getScoreboardManager().getMainScoreboard());
        }
        boards.clear();
    }

    public boolean isActive() {
        return inactiveReason == null;
    }

    /** Why the sidebar is off (Italian, shown to players), or null when active. */
    public String inactiveReason() {
        return inactiveReason;
    }

    public void show(Player player) {
        // While inactive, show neither draws nor records the preference.
        if (!isActive()) return;
        visible.add(player.getUniqueId());
        render(player);
    }

    public void hide(Player player) {
        visible.remove(player.getUniqueId());
        // Dropping the board means a later show builds a fresh one.
        boards.remove(player.getUniqueId());
        player.setScoreboard(Bukkit.getScoreboardManager().getMainScoreboard());
    }

    public boolean isVisible(UUID playerId) {
        return visible.contains(playerId);
    }

    public void forget(UUID playerId) {
        visible.remove(playerId);
        // No setScoreboard here; this only clears state for a player who is leaving.
        boards.remove(playerId);
    }

    private void refreshAll() {
        for (UUID playerId : visible) {
            Player online = Bukkit.getPlayer(playerId);
            // Offline entries stay in visible and are skipped until the player returns.
            if (online != null) render(online);
        }
    }

    private void render(Player player) {
        ScoreboardConfig config = plugin.getConfigManager().getScoreboardConfig();
        // One board per player, created on first render and reused after that.
        Scoreboard board = boards.computeIfAbsent(player.getUniqueId(),
                id -> Bukkit.getScoreboardManager().getNewScoreboard());
        // Re-registering the objective is the simplest way to drop the old lines.
        Objective old = board.getObjective(OBJECTIVE);
        if (old != null) old.unregister();
        Objective objective = board.registerNewObjective(OBJECTIVE, Criteria.DUMMY,
                plugin.getMessages().translate(config.title()));
        objective.setDisplaySlot(DisplaySlot.SIDEBAR);
        List<String> lines = config.lines();
        Set<String> used = new HashSet<>();
        // Scores count down from lines.size(), so the first config line gets the highest score.
        // Example: three lines get 3, 2, 1 and appear in config order.
        for (int i = 0; i < lines.size(); i++) {
            String text = plugin.getMessages().translate(fill(lines.get(i), player));
            // Each sidebar entry must be unique: identical lines (blank ones) get invisible resets.
            while (!used.add(text)) text += "\u00a7r";
            objective.getScore(text).setScore(lines.size() - i);
        }
        // Only set when it differs, so the timer does not reassign the same board every period.
        if (player.getScoreboard() != board) player.setScoreboard(board);
    }

    private String fill(String line, Player player) {
        // The island is looked up on every render, so changes show on the next refresh.
        Island island = plugin.getIslandManager().getIslandOf(player.getUniqueId());
        var economy = plugin.getEconomyService();
        var tides = plugin.getAcidTideService();
        // Every placeholder falls back to "-" when its source is missing: no island, no economy or
        // tides off. The member count adds one for the owner, so an owner with two members shows
        // 3; the level comes from IslandLevelConfig for the island's points.
        return line
                .replace("%player%", player.getName())
                .replace("%money%", economy.isAvailable() ? economy.format(economy.getBalance(player)) : "-")
                .replace("%tide%", tides != null && tides.isEnabled() ? tides.current().displayName() : "-")
                .replace("%island_level%", island == null ? "-" : String.valueOf(
                        plugin.getConfigManager().getIslandLevelConfig().levelFor(island.getPoints())))
                .replace("%island_points%", island == null ? "-" : String.valueOf(island.getPoints()))
                .replace("%island_members%", island == null ? "-" : String.valueOf(1 + island.getMembers().size()))
                .replace("%island_bank%", island == null ? "-" : economy.format(island.getBankBalance()))
                .replace("%island_likes%", island == null ? "-" : String.valueOf(plugin.getLikeService().likes(island)));
    }
}
