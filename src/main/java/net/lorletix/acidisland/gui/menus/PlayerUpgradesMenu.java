/*
 * Shows each configured player upgrade as one item per slot, 45 per page, and turns clicks on
 * those items into purchases through the perk service. build rebuilds the perks list from config
 * on every draw, and onClick indexes into that same list with page * 45 + raw slot, so a click
 * resolves against what the last build showed. Left and shift clicks buy for the viewer or for the
 * island team and then redraw. A right click closes the inventory and hands off to a chat prompt
 * that resolves a typed name, gifts the upgrade and reopens a new menu.
 */
package net.lorletix.acidisland.gui.menus;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.lorletix.acidisland.ShadowAcidIslandPlugin;
import net.lorletix.acidisland.config.CostRequirement;
import net.lorletix.acidisland.config.MenuDefinition;
import net.lorletix.acidisland.config.MenuSlotItem;
import net.lorletix.acidisland.config.PlayerUpgradeDefinition;
import net.lorletix.acidisland.gui.ItemBuilder;
import net.lorletix.acidisland.gui.PaginatedMenu;
import net.lorletix.acidisland.island.Island;
import net.lorletix.acidisland.perks.PlayerPerkService;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Paginated menu for individual player-targeted upgrades (potenziamenti).
 * <p>
 * Each entry is a {@link PlayerUpgradeDefinition}.
 * Click actions:
 * <ul>
 *   <li><b>Left-click</b>   → buy for self</li>
 *   <li><b>Shift-click</b>  → buy for the island team</li>
 *   <li><b>Right-click</b>  → gift to another player who is online or has played before</li>
 * </ul>
 */
public class PlayerUpgradesMenu extends PaginatedMenu {

    /**
     * Upgrade items per page, filling slots 0 to 44; onClick also uses it as the upper bound for
     * raw slots that can hold an upgrade.
     */
    private static final int PAGE_SIZE = 45;

    private final ShadowAcidIslandPlugin plugin;
    private final Island island;
    /**
     * Upgrades in config iteration order, replaced on each build; onClick relies on it matching
     * the items currently on screen.
     */
    private List<PlayerUpgradeDefinition> perks = new ArrayList<>();

    public PlayerUpgradesMenu(ShadowAcidIslandPlugin plugin, Island island, Player viewer) {
        super(viewer);
        this.plugin = plugin;
        this.island = island;
    }

    private MenuDefinition def() { return plugin.getConfigManager().getMenu("player-upgrades"); }

    @Override public String getTitle()    { return plugin.getMessages().translate(def().title()); }
    @Override public int    getSize()     { return def().size(); }
    @Override protected int getTotalPages() {
        int total = plugin.getConfigManager().getPlayerUpgrades().size();
        // Ceiling division with a floor of one page: 46 upgrades give ceil(46 / 45.0) = 2 pages,
        // and 0 upgrades still give 1.
        return Math.max(1, (int) Math.ceil(total / (double) PAGE_SIZE));
    }

    @Override
    public void build(Inventory inv) {
        ItemBuilder.fillBackground(inv, plugin.getMessages(),
                plugin.getConfigManager().getCommonItem("filler").template());

        perks = new ArrayList<>(plugin.getConfigManager().getPlayerUpgrades().values());

        // Page 1 covers indices 45 up to 89, or up to the list size if smaller, written to slots 0
        // onward.
        int start = page * PAGE_SIZE;
        int end   = Math.min(start + PAGE_SIZE, perks.size());
        int slot  = 0;
        for (int i = start; i < end; i++) {
            inv.setItem(slot++, buildPerkItem(perks.get(i)));
        }

        placeNavItem(inv, "prev-page", page > 0);
        // With 2 total pages, next-page is shown on page 0 but not on page 1.
        placeNavItem(inv, "next-page", page < getTotalPages() - 1);
        placeNavItem(inv, "back",      true);
    }

    private ItemStack buildPerkItem(PlayerUpgradeDefinition perk) {
        ItemStack stack = ItemBuilder.build(plugin.getMessages(), perk.display());
        ItemMeta meta = stack.getItemMeta();
        // Without item meta the configured display item is returned without the cost and click
        // lines.
        if (meta == null) return stack;

        // Configured lore is copied first so the cost and click hints are appended after the
        // upgrade's own description.
        List<String> lore = new ArrayList<>(meta.getLore() != null ? meta.getLore() : List.of());
        lore.add("");
        lore.add(plugin.getMessages().translate("&7Per te: &f" + costLabel(perk.costSelf())));
        lore.add(plugin.getMessages().translate("&7Per il team: &f" + costLabel(perk.costTeam())));
        lore.add("");
        lore.add(plugin.getMessages().translate("&eClick &7- compra per te"));
        lore.add(plugin.getMessages().translate("&eShift+Click &7- compra per il team"));
        lore.add(plugin.getMessages().translate("&eClick destro &7- regala a un giocatore"));
        meta.setLore(lore);
        stack.setItemMeta(meta);
        return stack;
    }

    /**
     * A free cost shows "gratis"; otherwise the label is built from the money amount alone through
     * the economy formatter.
     */
    private String costLabel(CostRequirement cost) {
        if (cost.isFree()) return "gratis";
        return plugin.getEconomyService().format(cost.money());
    }

    /**
     * A hidden nav item leaves the filler background in its slot.
     */
    private void placeNavItem(Inventory inv, String cfgKey, boolean visible) {
        if (!visible) return;
        MenuSlotItem item = plugin.getConfigManager().getCommonItem(cfgKey);
        if (item != null) inv.setItem(item.slot(), ItemBuilder.build(plugin.getMessages(), item.template()));
    }

    @Override
    public void onClick(InventoryClickEvent event) {
        int rawSlot = event.getRawSlot();

        // Navigation is checked first, so a nav item configured at a slot below 45 takes the click
        // instead of the upgrade at that position.
        if (isNavSlot(rawSlot, "next-page")) { nextPage(); return; }
        if (isNavSlot(rawSlot, "prev-page")) { prevPage(); return; }
        if (isNavSlot(rawSlot, "back")) {
            new IslandControlPanelMenu(plugin, island, viewer).open(plugin.getMenuManager());
            return;
        }

        // Page 1, raw slot 3 maps to index 48. Raw slots of 45 and up, which include the player's
        // own inventory, and indices past the list end are ignored.
        int perkIndex = page * PAGE_SIZE + rawSlot;
        if (rawSlot >= PAGE_SIZE || perkIndex >= perks.size()) return;

        PlayerUpgradeDefinition perk = perks.get(perkIndex);

        // Only a plain right click gifts; a shift right click falls through to the team purchase
        // below.
        if (event.getClick() == ClickType.RIGHT) {
            startGiftFlow(perk);
            return;
        }

        boolean shift = event.getClick() == ClickType.SHIFT_LEFT
                || event.getClick() == ClickType.SHIFT_RIGHT;

        PlayerPerkService.PurchaseResult result = shift
                ? plugin.getPlayerPerkService().purchaseForTeam(viewer, island, perk)
                : plugin.getPlayerPerkService().purchaseForSelf(viewer, perk);

        // Results other than SUCCESS and CANNOT_AFFORD send no message, but the menu is still
        // redrawn.
        switch (result) {
            case SUCCESS -> viewer.sendMessage(plugin.getMessages().translate("&aPotenziamento attivato!"));
            case CANNOT_AFFORD -> viewer.sendMessage(plugin.getMessages().translate("&cNon hai abbastanza risorse."));
            default -> {}
        }
        refresh();
    }

    private void startGiftFlow(PlayerUpgradeDefinition perk) {
        // The inventory closes so the player can type in chat; every branch of the callback below
        // opens a new PlayerUpgradesMenu instead of reusing this one.
        viewer.closeInventory();
        viewer.sendMessage(plugin.getMessages().translate(
                "&dScrivi in chat il nome del giocatore a cui regalare &f"
                + plugin.getMessages().translate(perk.display().name())
                + "&d (o 'cancel' per annullare)."));

        plugin.getChatInputPrompt().await(viewer, input -> {
            // "cancel" is matched case-insensitively.
            if (input.equalsIgnoreCase("cancel")) {
                viewer.sendMessage(plugin.getMessages().translate("&7Regalo annullato."));
                new PlayerUpgradesMenu(plugin, island, viewer).open(plugin.getMenuManager());
                return;
            }

            // Strip colour codes from the typed name before echoing it back
            String sanitized = input.replace('&', '*');
            // The lookup uses the text as typed; the copy with '&' replaced is used only when
            // echoing the name back.
            OfflinePlayer target = Bukkit.getOfflinePlayer(input);
            // Rejects gifting to oneself and names that have neither joined before nor are online.
            if (target.getUniqueId().equals(viewer.getUniqueId())
                    || (!target.hasPlayedBefore() && !target.isOnline())) {
                viewer.sendMessage(plugin.getMessages().translate("&cGiocatore non valido: '" + sanitized + "'."));
                new PlayerUpgradesMenu(plugin, island, viewer).open(plugin.getMenuManager());
                return;
            }

            UUID targetId = target.getUniqueId();

            PlayerPerkService.PurchaseResult result = plugin.getPlayerPerkService().giftTo(viewer, targetId, perk);
            switch (result) {
                case SUCCESS -> {
                    viewer.sendMessage(plugin.getMessages().translate("&aPotenziamento regalato a " + sanitized + "!"));
                    // Only a recipient who is online at this moment gets the notification.
                    Player online = Bukkit.getPlayer(targetId);
                    if (online != null) {
                        online.sendMessage(plugin.getMessages().translate(
                                "&d" + viewer.getName() + " ti ha regalato un potenziamento!"));
                    }
                }
                case CANNOT_AFFORD -> viewer.sendMessage(plugin.getMessages().translate("&cNon hai abbastanza risorse."));
                default -> {}
            }
            new PlayerUpgradesMenu(plugin, island, viewer).open(plugin.getMenuManager());
        });
    }

    /**
     * The configured slot is compared directly with the raw slot of the click.
     */
    private boolean isNavSlot(int slot, String key) {
        MenuSlotItem item = plugin.getConfigManager().getCommonItem(key);
        return item != null && item.slot() == slot;
    }
}
