/*
 * Keeps a leaderboard screen: it shows up to ten islands ranked by the chosen type and lists one
 * button per type. The order comes from LeaderboardService, and the same service is asked again
 * for each island's number. A type button opens a new menu for that type, because the type is
 * fixed when the menu is built. Going back opens the viewer's own island panel when they have one,
 * otherwise it closes the inventory.
 */
package net.lorletix.acidisland.gui.menus;

import java.util.List;

import net.lorletix.acidisland.ShadowAcidIslandPlugin;
import net.lorletix.acidisland.gui.ConfiguredMenu;
import net.lorletix.acidisland.island.Island;
import net.lorletix.acidisland.leaderboard.LeaderboardService;
import net.lorletix.acidisland.leaderboard.LeaderboardType;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;

/** The top islands by one leaderboard type, with a button per type ("type-<name>"). */
public class LeaderboardMenu extends ConfiguredMenu {

    private static final int TOP = 10;

    private final LeaderboardType type;

    public LeaderboardMenu(ShadowAcidIslandPlugin plugin, Player viewer, LeaderboardType type) {
        // No island is passed because the board belongs to no single island, so back() looks up
        // the viewer's own.
        super(plugin, null, viewer, "leaderboard");
        this.type = type;
    }

    @Override
    protected void fill(Inventory inv) {
        LeaderboardService boards = plugin.getLeaderboardService();
        List<Island> top = boards.top(type, TOP);
        for (int i = 0; i < top.size(); i++) {
            Island ranked = top.get(i);
            // Asked again for each island because top() returns only the islands, not the values
            // it sorted by.
            double value = boards.value(ranked, type);
            // Rank is one higher than the grid index, so cell 0 shows rank 1. BANK and MONEY are
            // shown as currency, while other types are cut to a whole number, so 12.9 shows as 12.
            entry(inv, i, "entry", null,
                    "%rank%", String.valueOf(i + 1),
                    "%owner%", nameOf(ranked.getOwner()),
                    "%value%", type == LeaderboardType.BANK || type == LeaderboardType.MONEY
                            ? money(value) : String.valueOf((long) value),
                    "%likes%", String.valueOf(plugin.getLikeService().likes(ranked)));
        }
        // Each type gets a button keyed "type-" plus its lowercase name, such as type-bank, and
        // only the current type fills %selected%.
        for (LeaderboardType each : LeaderboardType.values()) {
            button(inv, "type-" + each.name().toLowerCase(),
                    "%selected%", each == type ? messages().line("menu.selected") : "");
        }
    }

    @Override
    protected void back() {
        Island own = plugin.getIslandManager().getIslandOf(viewer.getUniqueId());
        if (own != null) {
            show(new IslandControlPanelMenu(plugin, own, viewer));
        } else {
            viewer.closeInventory();
        }
    }

    @Override
    protected void click(int slot, InventoryClickEvent event) {
        for (LeaderboardType each : LeaderboardType.values()) {
            // The key is built exactly as in fill(), so each button maps back to its own type.
            if (clicked("type-" + each.name().toLowerCase(), slot)) {
                show(new LeaderboardMenu(plugin, viewer, each));
                return;
            }
        }
    }
}
