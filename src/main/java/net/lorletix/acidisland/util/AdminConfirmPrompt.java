package net.lorletix.acidisland.util;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

/**
 * A dangerous admin action waits for /island admin confirm (runs it once) or
 * /island admin cancel (drops it). One pending action per admin; a new ask replaces it.
 */
public class AdminConfirmPrompt {

    private final Map<UUID, Runnable> pending = new ConcurrentHashMap<>();

    public void ask(Player admin, String description, Runnable action) {
        pending.put(admin.getUniqueId(), action);
        ChatConfirm.ask(admin, color("&e" + description),
                "/island admin confirm", "/island admin cancel",
                "Esegui l'azione", "Non fare nulla");
    }

    public void confirm(UUID adminId) {
        Runnable action = pending.remove(adminId);
        if (action != null) {
            action.run();
        } else {
            tell(adminId, "&7Nessuna azione in attesa di conferma.");
        }
    }

    public void cancel(UUID adminId) {
        tell(adminId, pending.remove(adminId) != null ? "&7Azione annullata." : "&7Nessuna azione in attesa di conferma.");
    }

    /** Drops a pending action silently, for a player who leaves. */
    public void forget(UUID adminId) {
        pending.remove(adminId);
    }

    private static void tell(UUID adminId, String text) {
        Player admin = Bukkit.getPlayer(adminId);
        if (admin != null) admin.sendMessage(color(text));
    }

    private static String color(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }
}
