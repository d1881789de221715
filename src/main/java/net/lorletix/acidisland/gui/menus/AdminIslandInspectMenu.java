/*
 * Shows one island's facts on an info button and offers teleport and delete to a staff viewer.
 * Instances come only from openFor, which builds the screen and opens it at once. The back button
 * leads to the admin panel rather than the island control panel. Deletion waits for a chat
 * confirmation, so the click itself removes nothing.
 */
package net.lorletix.acidisland.gui.menus;

import java.util.Map;

import net.lorletix.acidisland.ShadowAcidIslandPlugin;
import net.lorletix.acidisland.gui.ConfiguredMenu;
import net.lorletix.acidisland.island.Island;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;

/** Staff view of one island: its facts, teleport there, delete it after a chat confirmation. */
public class AdminIslandInspectMenu extends ConfiguredMenu {

    private AdminIslandInspectMenu(ShadowAcidIslandPlugin plugin, Player admin, Island island) {
        super(plugin, island, admin, "admin-inspect");
    }

    public static void openFor(ShadowAcidIslandPlugin plugin, Player admin, Island island) {
        new AdminIslandInspectMenu(plugin, admin, island).open(plugin.getMenuManager());
    }

    @Override
    protected void fill(Inventory inv) {
        // %members% counts the owner plus the member list, so an island with two members shows 3.
        // The level is derived from the stored points by the level config.
        button(inv, "info",
                "%owner%", nameOf(island.getOwner()),
                "%id%", island.getId().toString(),
                "%slot%", String.valueOf(island.getSlot()),
                "%members%", String.valueOf(1 + island.getMembers().size()),
                "%level%", String.valueOf(plugin.getConfigManager().getIslandLevelConfig().levelFor(island.getPoints())),
                "%points%", String.valueOf(island.getPoints()),
                "%radius%", String.valueOf(island.getRadius()),
                "%bank%", money(island.getBankBalance()),
                "%generator%", String.valueOf(island.getGeneratorLevel()),
                "%purifier%", String.valueOf(island.getPurifierLevel()));
        button(inv, "teleport");
        button(inv, "delete");
    }

    @Override
    protected void back() {
        // Replaces the inherited back, which would open the control panel of the inspected island
        // for the staff viewer.
        show(new AdminPanelMenu(plugin, viewer));
    }

    @Override
    protected void click(int slot, InventoryClickEvent event) {
        if (clicked("teleport", slot)) {
            viewer.closeInventory();
            // The centre is cloned before the offset so the island's own location is not shifted.
            // Adding 0.5 on x and z puts the player mid-block, and adding 1 on y puts them one
            // block above it.
            viewer.teleport(island.getCenter().clone().add(0.5, 1, 0.5));
        } else if (clicked("delete", slot)) {
            viewer.closeInventory();
            // The owner name is resolved now, before the confirmation, so the success message can
            // still show it after the island is deleted.
            String owner = nameOf(island.getOwner());
            plugin.getAdminConfirmPrompt().ask(viewer,
                    messages().line("admin.delete-confirm", Map.of("%owner%", owner)), () -> {
                        plugin.getIslandManager().deleteIsland(island);
                        messages().send(viewer, "admin.island-deleted", "%owner%", owner);
                    });
        }
    }
}
