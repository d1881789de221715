/*
 * Shows the island owner in grid cell 0 and each other member after it, labelled with the display
 * name of its role. The member order is kept so that a clicked cell maps back to a player. Only
 * the owner can open the role editor for a clicked member, and anyone else gets a no-permission
 * message.
 */
package net.lorletix.acidisland.gui.menus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.lorletix.acidisland.ShadowAcidIslandPlugin;
import net.lorletix.acidisland.config.RoleDefinition;
import net.lorletix.acidisland.gui.ConfiguredMenu;
import net.lorletix.acidisland.island.Island;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;

/** The owner and the members with their roles; the owner clicks a member to change its role. */
public class MemberListMenu extends ConfiguredMenu {

    /**
     * Member ids in display order, where index k sits in grid cell k + 1.
     */
    private final List<UUID> members = new ArrayList<>();

    public MemberListMenu(ShadowAcidIslandPlugin plugin, Island island, Player viewer) {
        super(plugin, island, viewer, "members");
    }

    @Override
    protected void fill(Inventory inv) {
        // Cleared before each fill so that a redraw does not add duplicates and shift the click
        // mapping.
        members.clear();
        entry(inv, 0, "owner", null, "%player%", nameOf(island.getOwner()));
        for (Map.Entry<UUID, String> member : island.getMemberRoles().entrySet()) {
            // The owner can also appear in the role map, so it is skipped here to avoid a second
            // entry.
            if (island.isOwner(member.getKey())) {
                continue;
            }
            // An unknown role id falls back to showing the raw id as the label.
            RoleDefinition role = plugin.getConfigManager().getRole(member.getValue());
            members.add(member.getKey());
            // The list size after the add is the cell number, so the first member lands in cell 1
            // next to the owner.
            entry(inv, members.size(), "member", null,
                    "%player%", nameOf(member.getKey()),
                    "%role%", role != null ? role.displayName() : String.valueOf(member.getValue()));
        }
    }

    @Override
    protected void click(int slot, InventoryClickEvent event) {
        // Cell 0 is the owner; members follow.
        int index = gridIndex(slot) - 1;
        // The owner's cell gives index -1 and is ignored, as is any cell past the last member.
        if (index < 0 || index >= members.size()) {
            return;
        }
        if (!island.isOwner(viewer.getUniqueId())) {
            messages().send(viewer, "general.no-permission");
            return;
        }
        show(new RoleEditMenu(plugin, island, viewer, members.get(index)));
    }
}
