/*
 * Lists every configured mission in the iteration order of the missions map. Each entry shows
 * progress, target and rewards, and completed missions use the entry-done layout. Clicks do
 * nothing.
 */
package net.lorletix.acidisland.gui.menus;

import net.lorletix.acidisland.ShadowAcidIslandPlugin;
import net.lorletix.acidisland.config.MissionDefinition;
import net.lorletix.acidisland.gui.ConfiguredMenu;
import net.lorletix.acidisland.island.Island;
import net.lorletix.acidisland.missions.MissionService;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;

/** Progress of each island mission; read-only. */
public class MissionsMenu extends ConfiguredMenu {

    public MissionsMenu(ShadowAcidIslandPlugin plugin, Island island, Player viewer) {
        super(plugin, island, viewer, "missions");
    }

    @Override
    protected void fill(Inventory inv) {
        MissionService service = plugin.getMissionService();
        // Cell numbers count up from 0, following the iteration order of the missions map.
        int index = 0;
        for (MissionDefinition mission : plugin.getConfigManager().getMissions().values()) {
            boolean done = service.isCompleted(island, mission);
            // Progress is capped at the target, so an overshoot such as 15 of 10 shows as 10.
            entry(inv, index++, done ? "entry-done" : "entry", null,
                    "%name%", mission.display(),
                    "%progress%", String.valueOf(Math.min(service.progress(island, mission), mission.amount())),
                    "%amount%", String.valueOf(mission.amount()),
                    "%money%", money(mission.moneyReward()),
                    "%points%", String.valueOf(mission.pointsReward()));
        }
    }

    @Override
    protected void click(int slot, InventoryClickEvent event) {
        // Missions advance by playing; nothing to click.
    }
}
