package net.lorletix.acidisland.suite;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.lorletix.acidisland.ShadowAcidIslandPlugin;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;

/**
 * Looks for the other plug-ins of the Shadow suite by name. The hub plug-in hooks in by
 * registering its {@link Hub} as a Bukkit service; without that the caller teleports and
 * default values stay.
 */
public class SuiteBridge {

    public static final String HUB = "ShadowHub";
    public static final String SCOREBOARD = "ShadowScoreboard";
    public static final String CHAT = "ShadowChat";

    /** Plug-in name -> its role in the suite, in display order. */
    private static final Map<String, String> ROLES = new LinkedHashMap<>();
    static {
        ROLES.put(HUB, "hub e teletrasporti");
        ROLES.put(SCOREBOARD, "scoreboard laterale");
        ROLES.put(CHAT, "chat");
    }

    /** What the suite's hub takes over; the hub plug-in registers it with the ServicesManager. */
    public interface Hub {
        /** True when the hub teleported the player itself; false means the caller teleports. */
        boolean teleport(Player player, Location destination);

        double multiplier(UUID playerId, String key, double defaultValue);
    }

    private static final Hub NO_HUB = new Hub() {
        @Override
        public boolean teleport(Player player, Location destination) { return false; }

        @Override
        public double multiplier(UUID playerId, String key, double defaultValue) { return defaultValue; }
    };

    private final ShadowAcidIslandPlugin plugin;

    public SuiteBridge(ShadowAcidIslandPlugin plugin) {
        this.plugin = plugin;
    }

    public Map<String, Boolean> installed() {
        Map<String, Boolean> found = new LinkedHashMap<>();
        for (String name : ROLES.keySet()) found.put(name, Bukkit.getPluginManager().getPlugin(name) != null);
        return found;
    }

    public String role(String name) {
        return ROLES.getOrDefault(name, "?");
    }

    public Map<String, String> status() {
        Map<String, String> status = new LinkedHashMap<>();
        boolean found = Boolean.TRUE.equals(installed().get(HUB));
        boolean hooked = hub() != NO_HUB;
        status.put("Aggancio hub", hooked ? HUB + ", teletrasporti della hub"
                : found ? HUB + " trovato senza aggancio, teletrasporti diretti" : "nessuno, teletrasporti diretti");
        status.put("Bonus membri dalla hub", hooked ? "attivo" : "nessuno");
        return status;
    }

    public void enable() {
        plugin.getLogger().info("Shadow suite plug-ins found: " + installed());
    }

    public void disable() {
        // Nothing is hooked, so there is nothing to release.
    }

    public Hub hub() {
        if (Bukkit.getPluginManager().getPlugin(HUB) == null) return NO_HUB;
        RegisteredServiceProvider<Hub> hook = Bukkit.getServicesManager().getRegistration(Hub.class);
        return hook == null ? NO_HUB : hook.getProvider();
    }
}
