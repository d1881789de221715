/*
 * Lists the available schematics and pastes the one the player picks. With an existing island it
 * pastes at that island's centre; without one it first creates a new island for the viewer and
 * pastes at its centre. The chosen id is saved before the paste starts. The paste result arrives
 * later and is passed back to the server thread, where arrive() builds the classic start if the
 * paste failed, sets the home, teleports the viewer and confirms.
 */
package net.lorletix.acidisland.gui.menus;

import java.util.ArrayList;
import java.util.List;

import net.lorletix.acidisland.ShadowAcidIslandPlugin;
import net.lorletix.acidisland.gui.ConfiguredMenu;
import net.lorletix.acidisland.island.Island;
import net.lorletix.acidisland.island.IslandGenerator;
import net.lorletix.acidisland.island.IslandManager;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;

/**
 * Lists the island schematics. Without an island (from /island create) the pick creates the
 * island and pastes the schematic at its centre; with one, it is pasted at that island's centre.
 */
public class SchematicPickerMenu extends ConfiguredMenu {

    /**
     * Schematic names in display order, where index i sits in grid cell i. The list is replaced on
     * each fill so that clicks match what is shown.
     */
    private List<String> names = new ArrayList<>();

    public SchematicPickerMenu(ShadowAcidIslandPlugin plugin, Island island, Player viewer) {
        super(plugin, island, viewer, "schematics");
    }

    @Override
    protected void fill(Inventory inv) {
        names = new ArrayList<>(plugin.getSchematicService().listSchematics());
        for (int i = 0; i < names.size(); i++) {
            entry(inv, i, "entry", null, "%name%", names.get(i));
        }
    }

    @Override
    protected void click(int slot, InventoryClickEvent event) {
        // Clicks outside the listed entries are ignored.
        int index = gridIndex(slot);
        if (index < 0 || index >= names.size()) {
            return;
        }
        IslandManager islands = plugin.getIslandManager();
        // A second click, or an island made meanwhile, must not create another one.
        if (island == null && islands.hasIsland(viewer.getUniqueId())) {
            viewer.closeInventory();
            messages().send(viewer, "island.already-have-one");
            return;
        }
        String name = names.get(index);
        viewer.closeInventory();
        messages().send(viewer, "island.creating");
        // With no island, createIsland takes the lowest free spiral slot and saves the new island
        // before returning it.
        Island target = island != null ? island : islands.createIsland(viewer.getUniqueId());
        target.setSchematicId(name);
        islands.save(target);
        Location center = target.getCenter();
        // The future can complete off the main thread, so arrive() is scheduled back onto the
        // server thread with runTask before it changes blocks or moves the player.
        plugin.getSchematicService().paste(plugin.getSchematicService().schematicFile(name), center)
                .thenAccept(pasted -> Bukkit.getScheduler().runTask(plugin, () -> arrive(target, pasted)));
    }

    private void arrive(Island target, boolean pasted) {
        if (!pasted) {
            // The classic start keeps the new island playable when the paste failed.
            messages().send(viewer, "schematics.paste-failed");
            IslandGenerator.generate(target.getCenter(), plugin.getConfigManager().getStarterChestItems(), plugin);
        }
        // The home is one block above the centre and moved to the middle of the block, so a centre
        // of (100, 64, -200) gives (100.5, 65, -199.5). The false marks it as not customized.
        plugin.getIslandManager().setHome(target, target.getCenter().clone().add(0.5, 1, 0.5), false);
        Location destination = target.getCenter().clone().add(0.5, 1, 0.5);
        // The viewer keeps the direction they were facing after the teleport.
        destination.setYaw(viewer.getLocation().getYaw());
        destination.setPitch(viewer.getLocation().getPitch());
        // The hub teleport is tried first, and a plain teleport is used only when it returns
        // false.
        if (!plugin.getSuiteBridge().hub().teleport(viewer, destination)) {
            viewer.teleport(destination);
        }
        messages().send(viewer, "island.create-success");
    }
}
