/*
 * Lists each configured role, highest priority first and 45 per page, for assigning to one island
 * member; the member's current role is shown as lime dye and the others as grey dye. build sorts a
 * fresh copy of the roles on every draw, and onClick resolves page * 45 + raw slot against that
 * copy. A role click sets the role through the island manager, messages the viewer with the
 * member's name and reopens the member list, which is also where back leads.
 */
package net.lorletix.acidisland.gui.menus;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.lorletix.acidisland.ShadowAcidIslandPlugin;
import net.lorletix.acidisland.config.MenuDefinition;
import net.lorletix.acidisland.config.MenuSlotItem;
import net.lorletix.acidisland.config.RoleDefinition;
import net.lorletix.acidisland.gui.ItemBuilder;
import net.lorletix.acidisland.gui.PaginatedMenu;
import net.lorletix.acidisland.island.Island;
import net.lorletix.acidisland.island.IslandPermission;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Paginated list of roles the viewer can assign to a specific member.
 * The currently-assigned role is highlighted. Clicking a role updates the
 * member's role and returns to the member list.
 */
public class RoleEditMenu extends PaginatedMenu {

    private static final int PAGE_SIZE = 45;

    private final ShadowAcidIslandPlugin plugin;
    private final Island island;
    private final UUID targetId;
    /**
     * Sorted snapshot replaced on each build; onClick indexes into it, so it must match the items
     * on screen.
     */
    private List<RoleDefinition> roles = new ArrayList<>();

    public RoleEditMenu(ShadowAcidIslandPlugin plugin, Island island, Player viewer, UUID targetId) {
        super(viewer);
        this.plugin = plugin;
        this.island = island;
        this.targetId = targetId;
    }

    private MenuDefinition def() { return plugin.getConfigManager().getMenu("role-edit"); }

    @Override public String getTitle()    { return plugin.getMessages().translate(def().title()); }
    @Override public int    getSize()     { return def().size(); }
    /**
     * At least one page: 0 roles still give 1 page, and 46 roles give 2.
     */
    @Override protected int getTotalPages() {
        int total = plugin.getConfigManager().getRoles().size();
        return Math.max(1, (int) Math.ceil(total / (double) PAGE_SIZE));
    }

    @Override
    public void build(Inventory inv) {
        ItemBuilder.fillBackground(inv, plugin.getMessages(),
                plugin.getConfigManager().getCommonItem("filler").template());

        // Priorities 10, 50, 30 display as 50, 30, 10; because List.sort is stable, equal
        // priorities keep config order.
        roles = new ArrayList<>(plugin.getConfigManager().getRoles().values());
        // Highest priority first
        roles.sort((first, second) -> Integer.compare(second.priority(), first.priority()));

        int start = page * PAGE_SIZE;
        int end   = Math.min(start + PAGE_SIZE, roles.size());
        int slot  = 0;
        for (int i = start; i < end; i++) {
            inv.setItem(slot++, buildRoleItem(roles.get(i)));
        }

        placeNavItem(inv, "prev-page", page > 0);
        placeNavItem(inv, "next-page", page < getTotalPages() - 1);
        placeNavItem(inv, "back",      true);
    }

    private ItemStack buildRoleItem(RoleDefinition role) {
        // The current role is found by comparing each role id with the target's role id on the
        // island.
        boolean current = role.id().equals(island.getRoleId(targetId));
        ItemStack stack = new ItemStack(current ? Material.LIME_DYE : Material.GRAY_DYE);
        ItemMeta meta = stack.getItemMeta();
        if (meta == null) return stack;

        meta.setDisplayName(plugin.getMessages().translate(role.displayName()));
        List<String> lore = new ArrayList<>();
        for (IslandPermission perm : role.permissions()) {
            lore.add(plugin.getMessages().translate("&8- &7" + perm.name()));
        }
        // A role with no permissions gets a placeholder line, so its lore is not just the status
        // line.
        if (lore.isEmpty()) lore.add(plugin.getMessages().translate("&8(nessun permesso)"));
        lore.add("");
        lore.add(plugin.getMessages().translate(current ? "&aRuolo attuale" : "&7Click per assegnare"));
        meta.setLore(lore);
        stack.setItemMeta(meta);
        return stack;
    }

    private void placeNavItem(Inventory inv, String cfgKey, boolean visible) {
        if (!visible) return;
        MenuSlotItem item = plugin.getConfigManager().getCommonItem(cfgKey);
        if (item != null) inv.setItem(item.slot(), ItemBuilder.build(plugin.getMessages(), item.template()));
    }

    @Override
    public void onClick(InventoryClickEvent event) {
        int rawSlot = event.getRawSlot();

        if (isNavSlot(rawSlot, "next-page")) { nextPage(); return; }
        if (isNavSlot(rawSlot, "prev-page")) { prevPage(); return; }
        if (isNavSlot(rawSlot, "back")) {
            new MemberListMenu(plugin, island, viewer).open(plugin.getMenuManager());
            return;
        }

        // Page 2, raw slot 10 maps to index 100; raw slots of 45 and up and indices past the list
        // end are ignored.
        int roleIndex = page * PAGE_SIZE + rawSlot;
        if (rawSlot >= PAGE_SIZE || roleIndex >= roles.size()) return;

        RoleDefinition selectedRole = roles.get(roleIndex);
        // Clicking the role the member already has calls setMemberRole again with the same id.
        plugin.getIslandManager().setMemberRole(island, targetId, selectedRole.id());

        OfflinePlayer target = Bukkit.getOfflinePlayer(targetId);
        // Falls back to the UUID string when the server knows no name for that player.
        String targetName = target.getName() != null ? target.getName() : targetId.toString();
        plugin.getMessages().send(viewer, "island.role-changed", "%player%", targetName);

        new MemberListMenu(plugin, island, viewer).open(plugin.getMenuManager());
    }

    private boolean isNavSlot(int slot, String cfgKey) {
        MenuSlotItem item = plugin.getConfigManager().getCommonItem(cfgKey);
        return item != null && item.slot() == slot;
    }
}
