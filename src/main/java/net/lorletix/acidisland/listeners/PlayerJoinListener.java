package net.lorletix.acidisland.listeners;

import java.util.UUID;

import net.lorletix.acidisland.ShadowAcidIslandPlugin;
import net.lorletix.acidisland.db.PlayerRepository;
import net.lorletix.acidisland.scoreboard.ScoreboardService;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Prepares a joining player's per-player state and drops it again on quit, so no service keeps
 * growing with players who left.
 */
public class PlayerJoinListener implements Listener {

    private final ShadowAcidIslandPlugin plugin;
    private final PlayerRepository playerRepository;
    private final ScoreboardService scoreboard;

    public PlayerJoinListener(ShadowAcidIslandPlugin plugin, PlayerRepository playerRepository,
                              ScoreboardService scoreboard) {
        this.plugin = plugin;
        this.playerRepository = playerRepository;
        this.scoreboard = scoreboard;
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        UUID id = player.getUniqueId();
        boolean byDefault = plugin.getConfigManager().getScoreboardConfig().enabledByDefault();
        // Both reads hit the database, so they run on the writer's thread behind any queued writes
        // (a quick rejoin's board choice and deletions); the board is shown back on the main thread.
        plugin.getDatabaseWriter().submit(() -> {
            plugin.getDeleteCooldownService().preload(id);
            boolean shown = playerRepository.loadScoreboardEnabled(id, byDefault);
            if (!plugin.isEnabled()) {
                return; // stopping: the player is gone by then
            }
            Bukkit.getScheduler().runTask(plugin, () -> {
                if (player.isOnline()) {
                    // Perks load on first use, so they too wait for the queued writes.
                    plugin.getPlayerPerkService().applyAll(player);
                    if (shown) {
                        scoreboard.show(player);
                    }
                }
            });
        });
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        UUID id = event.getPlayer().getUniqueId();
        scoreboard.forget(id);
        plugin.getIslandChatService().forget(id);
        plugin.getChatInputPrompt().forget(id);
        plugin.getPlayerPerkService().forget(id);
        plugin.getPurifierService().forget(id);
        plugin.getIslandEnvironmentService().forget(id);
        plugin.getDeleteCooldownService().forget(id);
        plugin.getPendingInvites().clear(id);
        plugin.getAdminConfirmPrompt().forget(id);
    }
}
