package net.lorletix.acidisland.gui;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.lorletix.acidisland.Messages;
import net.lorletix.acidisland.ShadowAcidIslandPlugin;
import net.lorletix.acidisland.config.ItemTemplate;
import net.lorletix.acidisland.config.MenuDefinition;
import net.lorletix.acidisland.config.MenuSlotItem;
import net.lorletix.acidisland.config.RoleDefinition;
import net.lorletix.acidisland.gui.menus.IslandControlPanelMenu;
import net.lorletix.acidisland.island.Island;
import net.lorletix.acidisland.island.IslandPermission;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Shared frame of the island screens: title, size and buttons from one menus.yml entry, the
 * filler background, the back button, and list entries laid out on a 7x4 grid.
 */
public abstract class ConfiguredMenu extends Menu {

    /** Grid capacity: rows 1-4, columns 1-7 of a chest. */
    protected static final int GRID_SIZE = 28;

    protected final ShadowAcidIslandPlugin plugin;
    protected final Island island;
    private final String menuId;

    protected ConfiguredMenu(ShadowAcidIslandPlugin plugin, Island island, Player viewer, String menuId) {
        super(viewer);
        this.plugin = plugin;
        this.island = island;
        this.menuId = menuId;
    }

    protected MenuDefinition def() {
        return plugin.getConfigManager().getMenu(menuId);
    }

    protected Messages messages() {
        return plugin.getMessages();
    }

    @Override
    public String getTitle() {
        return messages().translate(def().title());
    }

    @Override
    public int getSize() {
        return def().size();
    }

    @Override
    public final void build(Inventory inv) {
        ItemBuilder.fillBackground(inv, messages(), plugin.getConfigManager().getCommonItem("filler").template());
        fill(inv);
        placeCommonItem(inv, messages(), plugin.getConfigManager().getCommonItem("back"));
    }

    protected abstract void fill(Inventory inv);

    @Override
    public final void onClick(InventoryClickEvent event) {
        int slot = event.getRawSlot();
        if (isCommonSlot(plugin.getConfigManager().getCommonItem("back"), slot)) {
            back();
            return;
        }
        click(slot, event);
    }

    protected abstract void click(int slot, InventoryClickEvent event);

    /** Island screens go back to the control panel; screens without an island just close. */
    protected void back() {
        if (island != null) {
            show(new IslandControlPanelMenu(plugin, island, viewer));
        } else {
            viewer.closeInventory();
        }
    }

    protected void show(Menu menu) {
        menu.open(plugin.getMenuManager());
    }

    /** Places the button `key` of this menu, if configured; pairs are placeholder, value, ... */
    protected void button(Inventory inv, String key, String... pairs) {
        MenuSlotItem item = def().item(key);
        if (item != null) {
            ItemBuilder.place(inv, item.slot(), ItemBuilder.build(messages(), item.template(), map(pairs)));
        }
    }

    protected boolean clicked(String key, int slot) {
        MenuSlotItem item = def().item(key);
        return item != null && ItemBuilder.safeSlot(item.slot(), getSize()) == slot;
    }

    /** Places a list entry built from the template `key` (its slot is ignored) on grid cell index. */
    protected void entry(Inventory inv, int index, String key, Material icon, String... pairs) {
        MenuSlotItem item = def().item(key);
        if (item == null || index >= GRID_SIZE) {
            return;
        }
        ItemTemplate template = item.template();
        if (icon != null) {
            template = new ItemTemplate(icon, template.name(), template.lore());
        }
        ItemStack stack = ItemBuilder.build(messages(), template, map(pairs));
        inv.setItem(10 + index + 2 * (index / 7), stack);
    }

    /** The grid cell index of a slot, or -1 outside the grid. */
    protected static int gridIndex(int slot) {
        int row = slot / 9;
        int column = slot % 9;
        if (row < 1 || row > 4 || column < 1 || column > 7) {
            return -1;
        }
        return (row - 1) * 7 + column - 1;
    }

    /** The island owner always may; members need a role that grants the permission. */
    protected boolean can(IslandPermission permission) {
        if (island.isOwner(viewer.getUniqueId())) {
            return true;
        }
        RoleDefinition role = plugin.getConfigManager().getRole(island.getRoleId(viewer.getUniqueId()));
        return role != null && role.has(permission);
    }

    protected String money(double amount) {
        return plugin.getEconomyService().isAvailable()
                ? plugin.getEconomyService().format(amount)
                : String.valueOf((long) amount);
    }

    protected String state(boolean on) {
        return messages().line(on ? "menu.state-on" : "menu.state-off");
    }

    protected static String nameOf(UUID playerId) {
        OfflinePlayer player = Bukkit.getOfflinePlayer(playerId);
        return player.getName() != null ? player.getName() : playerId.toString().substring(0, 8);
    }

    private static Map<String, String> map(String... pairs) {
        Map<String, String> placeholders = new HashMap<>();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            placeholders.put(pairs[i], pairs[i + 1]);
        }
        return placeholders;
    }
}
