/*
 * Answers PlaceholderAPI requests for a player's economy, acid tide and island data. The balance
 * and tide keys are answered first because they need no island; then the player's island is looked
 * up, and every other key reads from it through the plugin's services. tidePlaceholder returns
 * null for any key it does not own, which sends the request on to the island lookup. Island keys
 * give an empty string when the player has no island, and the switch gives null for keys it does
 * not know.
 */
package net.lorletix.acidisland.placeholder;

import java.util.UUID;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import net.lorletix.acidisland.ShadowAcidIslandPlugin;
import net.lorletix.acidisland.config.GeneratorPrestige;
import net.lorletix.acidisland.config.RoleDefinition;
import net.lorletix.acidisland.island.Island;
import net.lorletix.acidisland.tide.AcidTideService;

import org.bukkit.OfflinePlayer;
import org.jetbrains.annotations.NotNull;

public class ShadowAcidIslandExpansion extends PlaceholderExpansion {

    private final ShadowAcidIslandPlugin plugin;
    /**
     * The placeholder prefix is supplied by the caller rather than fixed here.
     */
    private final String identifier;

    public ShadowAcidIslandExpansion(ShadowAcidIslandPlugin plugin, String identifier) {
        this.plugin = plugin;
        this.identifier = identifier;
    }

    @Override
    @NotNull
    public String getIdentifier() { return identifier; }

    @Override
    @NotNull
    public String getAuthor() { return "ExampleAuthor"; }

    @Override
    @NotNull
    public String getVersion() { return plugin.getDescription().getVersion(); }

    @Override
    public boolean persist() { return true; }

    @Override
    public String onRequest(OfflinePlayer offlinePlayer, @NotNull String params) {
        // Economy inspection needs no island, so it stands before that guard.
        if (params.equals("player_money")) {
            // Both a working economy and a player are required; otherwise the placeholder shows
            // "-" instead of a balance.
            return plugin.getEconomyService().isAvailable() && offlinePlayer != null
                    ? plugin.getEconomyService().format(plugin.getEconomyService().getBalance(offlinePlayer))
                    : "-";
        }
        // The tide needs no island either.
        String tide = tidePlaceholder(params);
        // A null here means the key was not a known tide key, so resolution continues below.
        if (tide != null) {
            return tide;
        }

        // Without a player there is no island either.
        Island island = offlinePlayer == null ? null : plugin.getIslandManager().getIslandOf(offlinePlayer.getUniqueId());
        // This key is answered before the island guard so that it can report "no".
        if (params.equals("has_island")) {
            return island != null ? "si" : "no";
        }
        // Every remaining key needs an island, so a player without one gets an empty string, even
        // for keys that would otherwise give null.
        if (island == null) {
            return "";
        }

        return switch (params) {
            case "island_owner" -> offlineName(island.getOwner());
            case "island_role" -> roleName(island, offlinePlayer);
            case "island_level" -> String.valueOf(
                    plugin.getConfigManager().getIslandLevelConfig().levelFor(island.getPoints()));
            case "island_points" -> String.valueOf(island.getPoints());
            // The +1 counts the owner, who is kept apart from getMembers(); two members give "3".
            case "island_members" -> String.valueOf(1 + island.getMembers().size());
            case "island_max_members" -> String.valueOf(island.getMaxMembers());
            case "island_radius" -> String.valueOf(island.getRadius());
            // Without an economy, the raw double is shown unformatted.
            case "island_bank" -> plugin.getEconomyService().isAvailable()
                    ? plugin.getEconomyService().format(island.getBankBalance())
                    : String.valueOf(island.getBankBalance());
            case "island_generator_level" -> String.valueOf(island.getGeneratorLevel());
            case "island_generator_name" -> {
                GeneratorPrestige prestige = plugin.getGeneratorService().currentPrestige(island);
                yield prestige != null ? plugin.getMessages().translate(prestige.displayName()) : "";
            }
            case "island_purifier_level" -> String.valueOf(island.getPurifierLevel());
            // The effective radius shrinks under a strong tide and is then floored: a radius of 10
            // under a multiplier of 3 gives 3.33, shown as "3".
            case "island_purifier_radius" -> String.valueOf((int) Math.floor(
                    plugin.getPurifierService().effectiveRadius(plugin.getPurifierService().levelOf(island))));
            // The charge is stored in seconds as a double and is truncated to whole seconds before
            // formatting.
            case "island_purifier_time" -> AcidTideService.formatTime((int) island.getPurifierCharge());
            // The state depends only on the remaining charge, not on the level.
            case "island_purifier_state" -> plugin.getMessages().line(island.getPurifierCharge() > 0
                    ? "purifier.menu.state-on" : "purifier.menu.state-off");
            default -> null;
        };
    }

    /** Global tide placeholders, available even outside an island. */
    private String tidePlaceholder(String params) {
        if (!params.startsWith("tide")) {
            return null;
        }
        var tides = plugin.getAcidTideService();
        // The tide service may be null; in that case, or when it is disabled, the first three keys
        // give an empty string.
        boolean running = tides != null && tides.isEnabled();
        return switch (params) {
            case "tide" -> running ? plugin.getMessages().translate(tides.current().displayName()) : "";
            case "tide_id" -> running ? tides.current().id() : "";
            case "tide_time" -> running ? AcidTideService.formatTime(tides.secondsLeft()) : "";
            // The damage multiplier is reported even when no tide is running.
            case "tide_damage" -> String.valueOf(plugin.tideDamageMultiplier(true));
            default -> null;
        };
    }

    private String roleName(Island island, OfflinePlayer offlinePlayer) {
        // The owner gets a fixed label, and no role lookup is done for them.
        if (island.isOwner(offlinePlayer.getUniqueId())) {
            return "Proprietario";
        }
        var role = plugin.getConfigManager().getRole(island.getRoleId(offlinePlayer.getUniqueId()));
        // A role id with no configured role shows "?".
        return role != null ? plugin.getMessages().translate(role.displayName()) : "?";
    }


    private String offlineName(UUID uuid) {
        OfflinePlayer player = plugin.getServer().getOfflinePlayer(uuid);
        // If the server knows no name for the player, the first eight characters of the UUID
        // string are shown instead.
        return player.getName() != null ? player.getName() : uuid.toString().substring(0, 8);
    }
}
