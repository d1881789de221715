package net.lorletix.acidisland.chat;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

/** Diverts the chat of players in island chat mode away from public chat. */
public class IslandChatListener implements Listener {

    private final IslandChatService service;

    public IslandChatListener(IslandChatService service) {
        this.service = service;
    }

    // ignoreCancelled: a line already taken (e.g. by a chat input prompt) is not island chat.
    @EventHandler(ignoreCancelled = true)
    public void onChat(AsyncPlayerChatEvent event) {
        if (!service.isEnabled(event.getPlayer().getUniqueId())) return;
        event.setCancelled(true);
        service.sendToIslandChat(event.getPlayer(), event.getMessage());
    }
}
