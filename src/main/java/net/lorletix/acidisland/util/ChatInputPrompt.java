package net.lorletix.acidisland.util;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import net.lorletix.acidisland.ShadowAcidIslandPlugin;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

/**
 * Takes a player's next chat line as the answer to a question (a name, an amount) instead of
 * broadcasting it. Chat arrives off the main thread, so the answer is handed over on it.
 */
public class ChatInputPrompt implements Listener {

    private final ShadowAcidIslandPlugin plugin;
    private final Map<UUID, Consumer<String>> waiting = new ConcurrentHashMap<>();

    public ChatInputPrompt(ShadowAcidIslandPlugin plugin) {
        this.plugin = plugin;
    }

    /** The player's next chat line goes to the callback; a newer await replaces an older one. */
    public void await(Player player, Consumer<String> callback) {
        waiting.put(player.getUniqueId(), callback);
    }

    public void forget(UUID playerId) {
        waiting.remove(playerId);
    }

    // Lowest priority, so the line is taken before island chat or any other listener uses it.
    @EventHandler(priority = EventPriority.LOWEST)
    public void onChat(AsyncPlayerChatEvent event) {
        Consumer<String> callback = waiting.remove(event.getPlayer().getUniqueId());
        if (callback == null) return;
        event.setCancelled(true);
        String input = event.getMessage().trim();
        Bukkit.getScheduler().runTask(plugin, () -> callback.accept(input));
    }
}
