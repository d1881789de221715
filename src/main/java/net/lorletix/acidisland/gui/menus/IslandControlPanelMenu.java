/*
 * Island hub with an info button (owner, level, points, member count, member cap, bank balance)
 * and one button per island screen. A click is matched against the button keys in order, and the
 * matching screen is opened in place of this one. Upgrades, perks, bank and the leaderboard first
 * pass a license feature check.
 */
package net.lorletix.acidisland.gui.menus;

import net.lorletix.acidisland.ShadowAcidIslandPlugin;
import net.lorletix.acidisland.gui.ConfiguredMenu;
import net.lorletix.acidisland.island.Island;
import net.lorletix.acidisland.leaderboard.LeaderboardType;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;

/** The island's hub screen: one button per island screen, gated like the matching commands. */
public class IslandControlPanelMenu extends ConfiguredMenu {

    /**
     * Each key is both placed by fill and matched by click. A key added here also needs a case in
     * openScreen, or clicking it does nothing.
     */
    private static final String[] BUTTONS = {
            "settings", "rules", "missions", "upgrades", "perks", "members", "generator", "bank", "purifier", "top"};

    public IslandControlPanelMenu(ShadowAcidIslandPlugin plugin, Island island, Player viewer) {
        super(plugin, island, viewer, "control-panel");
    }

    @Override
    protected void fill(Inventory inv) {
        button(inv, "info",
                "%owner%", nameOf(island.getOwner()),
                "%level%", String.valueOf(plugin.getConfigManager().getIslandLevelConfig().levelFor(island.getPoints())),
                "%points%", String.valueOf(island.getPoints()),
                "%members%", String.valueOf(1 + island.getMembers().size()),
                "%max_members%", String.valueOf(island.getMaxMembers()),
                "%bank%", money(island.getBankBalance()));
        for (String key : BUTTONS) {
            button(inv, key);
        }
    }

    @Override
    protected void back() {
        // Overrides the inherited back, which would open a new control panel over this one.
        viewer.closeInventory();
    }

    @Override
    protected void click(int slot, InventoryClickEvent event) {
        // The first key whose configured slot matches wins, so when two buttons share a slot the
        // one earlier in BUTTONS opens. The info button is not listed and does nothing when
        // clicked.
        for (String key : BUTTONS) {
            if (clicked(key, slot)) {
                openScreen(key);
                return;
            }
        }
    }

    private void openScreen(String key) {
        switch (key) {
            case "settings" -> show(new IslandSettingsMenu(plugin, island, viewer));
            case "rules" -> show(new IslandRulesMenu(plugin, island, viewer));
            case "missions" -> show(new MissionsMenu(plugin, island, viewer));
            case "upgrades" -> {
                if (plugin.getLicense().require(viewer, "license.feature.upgrades")) {
                    show(new UpgradesMenu(plugin, island, viewer));
                }
            }
            case "perks" -> {
                if (plugin.getLicense().require(viewer, "license.feature.player-perks")) {
                    show(new PlayerUpgradesMenu(plugin, island, viewer));
                }
            }
            case "members" -> show(new MemberListMenu(plugin, island, viewer));
            case "generator" -> show(new GeneratorMenu(plugin, island, viewer));
            case "bank" -> {
                if (plugin.getLicense().require(viewer, "license.feature.bank")) {
                    show(new BankMenu(plugin, island, viewer));
                }
            }
            case "purifier" -> show(new PurifierMenu(plugin, island, viewer));
            case "top" -> {
                if (plugin.getLicense().require(viewer, "license.feature.leaderboards")) {
                    // The leaderboard always opens on the level ranking.
                    show(new LeaderboardMenu(plugin, viewer, LeaderboardType.LEVEL));
                }
            }
            default -> { }
        }
    }
}
