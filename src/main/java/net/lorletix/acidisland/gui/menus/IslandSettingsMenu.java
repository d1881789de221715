/*
 * Island settings screen with one visits toggle. A click on it, by the owner or a member whose
 * role grants MANAGE_SETTINGS, flips the flag, saves the island through the island manager and
 * redraws the label.
 */
package net.lorletix.acidisland.gui.menus;

import net.lorletix.acidisland.ShadowAcidIslandPlugin;
import net.lorletix.acidisland.gui.ConfiguredMenu;
import net.lorletix.acidisland.island.Island;
import net.lorletix.acidisland.island.IslandPermission;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;

/** Island settings: whether other players may visit. */
public class IslandSettingsMenu extends ConfiguredMenu {

    public IslandSettingsMenu(ShadowAcidIslandPlugin plugin, Island island, Player viewer) {
        super(plugin, island, viewer, "settings");
    }

    @Override
    protected void fill(Inventory inv) {
        button(inv, "visits", "%state%", state(island.isVisitsAllowed()));
    }

    @Override
    protected void click(int slot, InventoryClickEvent event) {
        // Other slots return before the permission check, so only the visits button can produce
        // the no-permission message.
        if (!clicked("visits", slot)) {
            return;
        }
        if (!can(IslandPermission.MANAGE_SETTINGS)) {
            messages().send(viewer, "general.no-permission");
            return;
        }
        island.setVisitsAllowed(!island.isVisitsAllowed());
        plugin.getIslandManager().save(island);
        refresh();
    }
}
