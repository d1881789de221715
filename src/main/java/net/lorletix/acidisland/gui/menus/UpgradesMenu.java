/*
 * Lists each configured upgrade with the island's current level for it. When a next level exists,
 * the entry also shows that level's cost and value. A click asks UpgradeService to buy the next
 * level, sends a message keyed by the result and redraws the menu.
 */
package net.lorletix.acidisland.gui.menus;

import java.util.ArrayList;
import java.util.List;

import net.lorletix.acidisland.ShadowAcidIslandPlugin;
import net.lorletix.acidisland.config.UpgradeDefinition;
import net.lorletix.acidisland.gui.ConfiguredMenu;
import net.lorletix.acidisland.island.Island;
import net.lorletix.acidisland.upgrades.UpgradeService;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;

/** Island upgrades: current level of each, a click buys the next one. */
public class UpgradesMenu extends ConfiguredMenu {

    /**
     * Upgrade definitions in display order, where index i sits in grid cell i. The list is rebuilt
     * on every fill.
     */
    private List<UpgradeDefinition> upgrades = new ArrayList<>();

    public UpgradesMenu(ShadowAcidIslandPlugin plugin, Island island, Player viewer) {
        super(plugin, island, viewer, "upgrades");
    }

    @Override
    protected void fill(Inventory inv) {
        upgrades = new ArrayList<>(plugin.getConfigManager().getUpgrades().values());
        for (int i = 0; i < upgrades.size(); i++) {
            UpgradeDefinition upgrade = upgrades.get(i);
            int level = island.getUpgradeLevel(upgrade.id());
            // A null next level means the upgrade is at its maximum. In that case the entry-max
            // layout is used and cost and value are left blank.
            UpgradeDefinition.Level next = upgrade.level(level + 1);
            entry(inv, i, next == null ? "entry-max" : "entry", upgrade.icon(),
                    "%name%", upgrade.display(),
                    "%level%", String.valueOf(level),
                    "%max%", String.valueOf(upgrade.maxLevel()),
                    "%cost%", next == null ? "" : money(next.cost()),
                    "%value%", next == null ? "" : String.valueOf(next.value()));
        }
    }

    @Override
    protected void click(int slot, InventoryClickEvent event) {
        int index = gridIndex(slot);
        if (index < 0 || index >= upgrades.size()) {
            return;
        }
        UpgradeService.Result result = plugin.getUpgradeService().buy(viewer, island, upgrades.get(index).id());
        // The result's name becomes the message key, lowercased with underscores turned into
        // dashes, so a constant A_B reads upgrades.a-b.
        messages().send(viewer, "upgrades." + result.name().toLowerCase().replace('_', '-'));
        // The redraw shows the new level and cost, and fill() reloads the upgrade list at the same
        // time.
        refresh();
    }
}
