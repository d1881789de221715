/*
 * Staff panel that reloads content, opens the inspect screen for the island the viewer stands on,
 * and flips the acid water and acid rain switches. It can also store the viewer's location as
 * spawn. It has no island, so the inherited back button just closes the inventory. Each handled
 * click that changes something ends in refresh, which redraws the state labels from the updated
 * config.
 */
package net.lorletix.acidisland.gui.menus;

import net.lorletix.acidisland.ShadowAcidIslandPlugin;
import net.lorletix.acidisland.config.AdminConfigWriter;
import net.lorletix.acidisland.gui.ConfiguredMenu;
import net.lorletix.acidisland.island.Island;
import net.lorletix.acidisland.util.Permissions;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;

/** Staff panel: reload, inspect the island here, toggle acid water and rain, set the spawn here. */
public class AdminPanelMenu extends ConfiguredMenu {

    public AdminPanelMenu(ShadowAcidIslandPlugin plugin, Player viewer) {
        super(plugin, null, viewer, "admin-panel");
    }

    @Override
    protected void fill(Inventory inv) {
        button(inv, "reload");
        button(inv, "inspect");
        // A missing key reads as true, so the label shows on until the option is written.
        button(inv, "acid", "%state%", state(plugin.getConfig().getBoolean("acid.enabled", true)));
        button(inv, "rain", "%state%", state(plugin.getConfig().getBoolean("acid.rain.enabled", true)));
        button(inv, "spawn");
    }

    @Override
    protected void click(int slot, InventoryClickEvent event) {
        // Re-checked per click: the permission may have been taken away while the panel was open.
        if (!Permissions.canReload(viewer)) {
            messages().send(viewer, "general.no-permission");
            viewer.closeInventory();
            return;
        }
        AdminConfigWriter writer = plugin.getAdminConfigWriter();
        if (clicked("reload", slot)) {
            plugin.reloadContent();
            messages().send(viewer, "admin.reloaded");
        } else if (clicked("inspect", slot)) {
            Island here = plugin.getIslandManager().getIslandAt(viewer.getLocation());
            if (here == null) {
                messages().send(viewer, "admin.not-on-island");
            } else {
                AdminIslandInspectMenu.openFor(plugin, viewer, here);
            }
            // Returns without refresh because either nothing changed or the inspect screen has
            // replaced this one.
            return;
        } else if (clicked("acid", slot)) {
            toggle(writer, "acid.enabled");
        } else if (clicked("rain", slot)) {
            toggle(writer, "acid.rain.enabled");
        } else if (clicked("spawn", slot)) {
            writer.setSpawn(viewer.getLocation());
            messages().send(viewer, "admin.spawn-set");
        } else {
            // Clicks on filler or unconfigured slots change nothing and need no redraw.
            return;
        }
        refresh();
    }

    private void toggle(AdminConfigWriter writer, String path) {
        // The new value is the negation of the current one with true as default, so the first
        // toggle of an unset key writes false.
        boolean value = !plugin.getConfig().getBoolean(path, true);
        writer.set(path, value);
        messages().send(viewer, "admin.value-set", "%path%", path, "%value%", String.valueOf(value));
    }
}
