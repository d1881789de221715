// Stand-in for PlaceholderAPI's PlaceholderExpansion: only the members this plug-in uses.
package me.clip.placeholderapi.expansion;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public abstract class PlaceholderExpansion {

    @NotNull
    public abstract String getIdentifier();

    @NotNull
    public abstract String getAuthor();

    @NotNull
    public abstract String getVersion();

    public boolean persist() {
        return false;
    }

    /** As in PlaceholderAPI: online players are handed on to onPlaceholderRequest. */
    public String onRequest(OfflinePlayer player, @NotNull String params) {
        return player instanceof Player online ? onPlaceholderRequest(online, params) : null;
    }

    public String onPlaceholderRequest(Player player, @NotNull String params) {
        return null;
    }

    /** Records the expansion under its identifier; a later one with the same identifier replaces it. */
    public boolean register() {
        return PlaceholderAPI.registerExpansion(this);
    }
}
