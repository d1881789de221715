package net.lorletix.acidisland.gui;

import net.lorletix.acidisland.Messages;
import net.lorletix.acidisland.config.MenuSlotItem;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;

/**
 * One chest screen shown to one player. Subclasses draw it in build and react in onClick;
 * MenuManager makes sure onClick only sees clicks in the menu's own slots.
 */
public abstract class Menu {

    protected final Player viewer;
    private Inventory inventory;

    protected Menu(Player viewer) {
        this.viewer = viewer;
    }

    public abstract String getTitle();

    public abstract int getSize();

    public abstract void build(Inventory inv);

    public abstract void onClick(InventoryClickEvent event);

    public Inventory getInventory() {
        return inventory;
    }

    public void open(MenuManager manager) {
        inventory = Bukkit.createInventory(null, getSize(), getTitle());
        build(inventory);
        // Opening first closes whatever the viewer had open (its close event forgets that menu),
        // so this one is recorded only afterwards.
        viewer.openInventory(inventory);
        manager.track(viewer.getUniqueId(), this);
    }

    /** Redraws in place, keeping the open view. */
    public void refresh() {
        if (inventory == null) {
            return;
        }
        inventory.clear();
        build(inventory);
    }

    protected void placeCommonItem(Inventory inv, Messages messages, MenuSlotItem item) {
        if (item != null) {
            ItemBuilder.place(inv, item.slot(), ItemBuilder.build(messages, item.template()));
        }
    }

    protected boolean isCommonSlot(MenuSlotItem item, int slot) {
        return item != null && ItemBuilder.safeSlot(item.slot(), getSize()) == slot;
    }
}
