/*
 * Island rules screen with one button per island flag, plus time and weather mode buttons. A click
 * first picks the matching action, then checks MANAGE_RULES, runs the action through
 * IslandRulesService and redraws. The no-permission message is only sent for clicks on those
 * buttons.
 */
package net.lorletix.acidisland.gui.menus;

import net.lorletix.acidisland.ShadowAcidIslandPlugin;
import net.lorletix.acidisland.gui.ConfiguredMenu;
import net.lorletix.acidisland.island.Island;
import net.lorletix.acidisland.island.IslandFlag;
import net.lorletix.acidisland.island.IslandPermission;
import net.lorletix.acidisland.island.IslandRulesService;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;

/** Island rules: each flag (button "flag-<config key>"), the time mode and the weather mode. */
public class IslandRulesMenu extends ConfiguredMenu {

    public IslandRulesMenu(ShadowAcidIslandPlugin plugin, Island island, Player viewer) {
        super(plugin, island, viewer, "rules");
    }

    @Override
    protected void fill(Inventory inv) {
        for (IslandFlag flag : IslandFlag.values()) {
            // A flag never set on the island shows its own default value.
            button(inv, "flag-" + flag.configKey(), "%state%", state(island.getFlag(flag, flag.defaultValue())));
        }
        button(inv, "time", "%mode%", island.getTimeMode().name());
        button(inv, "weather", "%mode%", island.getWeatherMode().name());
    }

    @Override
    protected void click(int slot, InventoryClickEvent event) {
        IslandRulesService rules = plugin.getIslandRulesService();
        Runnable action = null;
        // The loop does not stop at a match, and time and weather are checked after it, so when
        // slots are shared the last match decides.
        for (IslandFlag flag : IslandFlag.values()) {
            if (clicked("flag-" + flag.configKey(), slot)) {
                action = () -> rules.toggleFlag(island, flag);
            }
        }
        if (clicked("time", slot)) {
            action = () -> rules.cycleTimeMode(island);
        } else if (clicked("weather", slot)) {
            action = () -> rules.cycleWeatherMode(island);
        }
        if (action == null) {
            return;
        }
        // The owner always passes; a member needs a role that grants the permission.
        if (!can(IslandPermission.MANAGE_RULES)) {
            messages().send(viewer, "general.no-permission");
            return;
        }
        action.run();
        refresh();
    }
}
