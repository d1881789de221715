package net.lorletix.acidisland.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.lorletix.acidisland.ShadowAcidIslandPlugin;
import net.lorletix.acidisland.island.Island;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/** Island chat: a message reaches only the online owner and members of the sender's island. */
public class IslandChatService {

    private final ShadowAcidIslandPlugin plugin;
    /** Players whose every chat line goes to island chat; read from the async chat thread. */
    private final Set<UUID> enabled = ConcurrentHashMap.newKeySet();

    public IslandChatService(ShadowAcidIslandPlugin plugin) {
        this.plugin = plugin;
    }

    public void sendToIslandChat(Player sender, String message) {
        // Chat events arrive off the main thread; island lookups belong on it.
        if (!Bukkit.isPrimaryThread()) {
            Bukkit.getScheduler().runTask(plugin, () -> sendToIslandChat(sender, message));
            return;
        }
        Island island = plugin.getIslandManager().getIslandOf(sender.getUniqueId());
        if (island == null) {
            plugin.getMessages().send(sender, "island.no-island");
            return;
        }
        String text = plugin.getMessages().line("chat.island-format",
                Map.of("%player%", sender.getName(), "%message%", message));
        List<UUID> recipients = new ArrayList<>(island.getMembers());
        recipients.add(0, island.getOwner());
        for (UUID recipient : recipients) {
            Player online = Bukkit.getPlayer(recipient);
            if (online != null) online.sendMessage(text);
        }
    }

    public boolean isEnabled(UUID playerId) {
        return enabled.contains(playerId);
    }

    public void setEnabled(UUID playerId, boolean on) {
        if (on) enabled.add(playerId);
        else enabled.remove(playerId);
    }

    public void forget(UUID playerId) {
        enabled.remove(playerId);
    }
}
