/*
 * Draws the purifier screen from PurifierService state and the island's stored purifier level and
 * charge, and sends clicks on the refuel and upgrade buttons to that service. When the service is
 * disabled, build shows only a barrier item and the back button. Otherwise it draws the status,
 * fuel list, refuel and upgrade items, skipping any of status, refuel or upgrade that the menu
 * config lacks. onClick lets anyone go back, but refuel and upgrade need island ownership or a
 * role with MANAGE_UPGRADES. After either action it reports the outcome and redraws the menu.
 */
package net.lorletix.acidisland.gui.menus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.lorletix.acidisland.ShadowAcidIslandPlugin;
import net.lorletix.acidisland.config.MenuDefinition;
import net.lorletix.acidisland.config.MenuSlotItem;
import net.lorletix.acidisland.config.RoleDefinition;
import net.lorletix.acidisland.gui.ItemBuilder;
import net.lorletix.acidisland.gui.Menu;
import net.lorletix.acidisland.island.Island;
import net.lorletix.acidisland.island.IslandPermission;
import net.lorletix.acidisland.purifier.PurifierLevel;
import net.lorletix.acidisland.purifier.PurifierService;
import net.lorletix.acidisland.tide.AcidTideService;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * The Acid Purifier screen. Shows the purifier's current state, accepted
 * fuels (and how many the viewer owns), and lets the viewer refuel it
 * or buy the next purifier level.
 */
public class PurifierMenu extends Menu {

    /**
     * Fuels fill consecutive slots starting here and stop before the last row of the inventory.
     */
    private static final int FIRST_FUEL_SLOT = 28;

    private final ShadowAcidIslandPlugin plugin;
    private final Island island;

    public PurifierMenu(ShadowAcidIslandPlugin plugin, Island island, Player viewer) {
        super(viewer);
        this.plugin = plugin;
        this.island = island;
    }

    private MenuDefinition def() {
        return plugin.getConfigManager().getMenu("purifier");
    }

    @Override
    public String getTitle() {
        return plugin.getMessages().translate(def().title());
    }

    @Override
    public int getSize() {
        return def().size();
    }

    @Override
    public void build(Inventory inv) {
        ItemBuilder.fillBackground(inv, plugin.getMessages(),
                plugin.getConfigManager().getCommonItem("filler").template());

        PurifierService service = plugin.getPurifierService();
        if (!service.isEnabled()) {
            // Slot 22 is fixed in code, not read from the menu config.
            inv.setItem(22, simpleItem(Material.BARRIER,
                    plugin.getMessages().line("purifier.menu.disabled-name"),
                    plugin.getMessages().getList("purifier.menu.disabled-lore")));
            placeCommonItem(inv, plugin.getMessages(),
                    plugin.getConfigManager().getCommonItem("back"));
            return;
        }

        placeStatus(inv, service);
        placeFuels(inv, service);
        placeRefuelButton(inv, service);
        placeUpgradeButton(inv, service);

        placeCommonItem(inv, plugin.getMessages(),
                plugin.getConfigManager().getCommonItem("back"));
    }

    private void placeStatus(Inventory inv, PurifierService service) {
        MenuSlotItem entry = def().item("status");
        if (entry == null) {
            return;
        }
        // %level% comes from the island's stored number, while radius and max charge come from the
        // level definition the service resolves for it.
        PurifierLevel level = service.levelOf(island);
        double effective = service.effectiveRadius(level);
        // The effective radius is floored, so 12.7 shows as 12; the charge is truncated to int
        // before formatting, and the state reads "on" whenever the charge is above zero.
        ItemStack item = ItemBuilder.build(plugin.getMessages(), entry.template(), Map.of(
                "%level%", String.valueOf(island.getPurifierLevel()),
                "%max_level%", String.valueOf(service.maxLevel()),
                "%radius%", String.valueOf(level.radius()),
                "%effective_radius%", String.valueOf((int) Math.floor(effective)),
                "%charge%", AcidTideService.formatTime((int) island.getPurifierCharge()),
                "%max_charge%", AcidTideService.formatTime(level.maxCharge()),
                "%state%", plugin.getMessages().line(island.getPurifierCharge() > 0
                        ? "purifier.menu.state-on" : "purifier.menu.state-off")));
        ItemBuilder.place(inv, entry.slot(), item);
    }

    private void placeFuels(Inventory inv, PurifierService service) {
        int slot = FIRST_FUEL_SLOT;
        for (Map.Entry<Material, Integer> fuel : service.fuels().entrySet()) {
            // Stops before the final row: with a size of 54, fuels may use slots 28 to 44, so at
            // most 17 are listed and any further fuels are not shown.
            if (slot >= getSize() - 9) {
                break;
            }
            // Counts only the viewer's storage contents, so stacks in armour or off-hand slots are
            // not included.
            int owned = countInInventory(fuel.getKey());
            inv.setItem(slot++, simpleItem(fuel.getKey(),
                    "&f" + prettyName(fuel.getKey()),
                    plugin.getMessages().getList("purifier.menu.fuel-lore", Map.of(
                            "%seconds%", AcidTideService.formatTime(fuel.getValue()),
                            "%owned%", String.valueOf(owned)))));
        }
    }

    private void placeRefuelButton(Inventory inv, PurifierService service) {
        MenuSlotItem entry = def().item("refuel");
        if (entry == null) {
            return;
        }
        PurifierLevel level = service.levelOf(island);
        ItemStack item = ItemBuilder.build(plugin.getMessages(), entry.template());
        ItemMeta meta = item.getItemMeta();
        if (meta != null) {
            List<String> lore = new ArrayList<>(meta.getLore() != null ? meta.getLore() : List.of());
            lore.add("");
            // The order of checks matters: a level with a radius of 0 or less always shows the
            // build hint, and a charge at or above the max replaces the refuel hint with
            // tank-full.
            if (level.radius() <= 0) {
                lore.add(plugin.getMessages().line("purifier.menu.build-first"));
            } else if (island.getPurifierCharge() >= level.maxCharge()) {
                lore.add(plugin.getMessages().line("purifier.menu.tank-full"));
            } else {
                lore.add(plugin.getMessages().line("purifier.menu.refuel-hint"));
            }
            meta.setLore(lore);
            item.setItemMeta(meta);
        }
        ItemBuilder.place(inv, entry.slot(), item);
    }

    private void placeUpgradeButton(Inventory inv, PurifierService service) {
        MenuSlotItem entry = def().item("upgrade");
        if (entry == null) {
            return;
        }
        ItemStack item = ItemBuilder.build(plugin.getMessages(), entry.template());
        ItemMeta meta = item.getItemMeta();
        if (meta != null) {
            List<String> lore = new ArrayList<>(meta.getLore() != null ? meta.getLore() : List.of());
            lore.add("");
            // Looks up the level after the island's current one; a returned level number of 0 is
            // taken to mean there is no next level.
            PurifierLevel next = service.level(island.getPurifierLevel() + 1);
            if (next.level() == 0) {
                lore.add(plugin.getMessages().line("purifier.menu.max-level"));
            } else {
                // Without an economy the cost is the raw money value truncated to a whole number,
                // so 1500.75 shows as 1500.
                lore.addAll(plugin.getMessages().getList("purifier.menu.next-level-lore", Map.of(
                        "%level%", String.valueOf(next.level()),
                        "%radius%", String.valueOf(next.radius()),
                        "%cost%", plugin.getEconomyService().isAvailable()
                                ? plugin.getEconomyService().format(next.moneyCost())
                                : String.valueOf((long) next.moneyCost()),
                        "%max_charge%", AcidTideService.formatTime(next.maxCharge()))));
            }
            meta.setLore(lore);
            item.setItemMeta(meta);
        }
        ItemBuilder.place(inv, entry.slot(), item);
    }

    @Override
    public void onClick(InventoryClickEvent event) {
        int slot = event.getRawSlot();
        // Going back needs no permission.
        if (isCommonSlot(plugin.getConfigManager().getCommonItem("back"), slot)) {
            new IslandControlPanelMenu(plugin, island, viewer).open(plugin.getMenuManager());
            return;
        }

        MenuSlotItem refuel = def().item("refuel");
        MenuSlotItem upgrade = def().item("upgrade");
        // Configured slots pass through ItemBuilder.safeSlot with the menu size before being
        // compared with the raw slot.
        boolean clickedRefuel = refuel != null && ItemBuilder.safeSlot(refuel.slot(), getSize()) == slot;
        boolean clickedUpgrade = upgrade != null && ItemBuilder.safeSlot(upgrade.slot(), getSize()) == slot;
        if (!clickedRefuel && !clickedUpgrade) {
            return;
        }

        // Permission is checked only after a button was hit, so clicks elsewhere never produce the
        // no-permission message.
        if (!hasPermission()) {
            plugin.getMessages().send(viewer, "general.no-permission");
            return;
        }

        if (clickedRefuel) {
            // A gain of zero or less is reported as no fuel.
            int gained = plugin.getPurifierService().refuel(viewer, island);
            if (gained > 0) {
                plugin.getMessages().send(viewer, "purifier.refuelled",
                        "%time%", AcidTideService.formatTime(gained));
            } else {
                plugin.getMessages().send(viewer, "purifier.no-fuel");
            }
        } else {
            // upgrade returns null on success, or otherwise a message key that is sent to the
            // viewer as is.
            String error = plugin.getPurifierService().upgrade(viewer, island);
            if (error == null) {
                plugin.getMessages().send(viewer, "purifier.upgraded",
                        "%level%", String.valueOf(island.getPurifierLevel()));
            } else {
                plugin.getMessages().send(viewer, error);
            }
        }
        // Redraws so the owned fuel counts, charge and level reflect the action just taken.
        refresh();
    }

    private boolean hasPermission() {
        // The owner always passes; anyone else needs a configured role with MANAGE_UPGRADES, and a
        // role id with no config entry yields false.
        if (island.isOwner(viewer.getUniqueId())) {
            return true;
        }
        RoleDefinition role = plugin.getConfigManager()
                .getRole(island.getRoleId(viewer.getUniqueId()));
        return role != null && role.has(IslandPermission.MANAGE_UPGRADES);
    }

    private int countInInventory(Material material) {
        int total = 0;
        for (ItemStack content : viewer.getInventory().getStorageContents()) {
            if (content != null && content.getType() == material) {
                total += content.getAmount();
            }
        }
        return total;
    }

    /**
     * GLOWSTONE_DUST becomes "Glowstone dust": the first character is kept and the rest is
     * lowercased with underscores turned into spaces.
     */
    private String prettyName(Material material) {
        return material.name().charAt(0)
                + material.name().substring(1).toLowerCase().replace('_', ' ');
    }

    /**
     * The name and every lore line pass through translate; if the item has no meta, a plain item
     * of the material is returned.
     */
    private ItemStack simpleItem(Material material, String name, List<String> lore) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        if (meta != null) {
            meta.setDisplayName(plugin.getMessages().translate(name));
            List<String> translated = new ArrayList<>();
            for (String line : lore) {
                translated.add(plugin.getMessages().translate(line));
            }
            meta.setLore(translated);
            item.setItemMeta(meta);
        }
        return item;
    }
}
