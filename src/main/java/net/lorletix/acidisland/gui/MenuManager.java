package net.lorletix.acidisland.gui;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryDragEvent;

/**
 * Knows which menu each player has open. While one is open every click and drag is cancelled,
 * in the player's own inventory too, so no item can be moved in or out of a menu.
 */
public class MenuManager implements Listener {

    private final Map<UUID, Menu> openMenus = new HashMap<>();

    void track(UUID viewerId, Menu menu) {
        openMenus.put(viewerId, menu);
    }

    @EventHandler
    public void onClick(InventoryClickEvent event) {
        Menu menu = openMenus.get(event.getWhoClicked().getUniqueId());
        if (menu == null) {
            return;
        }
        event.setCancelled(true);
        // Raw slots below the top inventory's size are the menu's own; the rest is the player's.
        int raw = event.getRawSlot();
        if (raw >= 0 && raw < menu.getInventory().getSize()) {
            menu.onClick(event);
        }
    }

    @EventHandler
    public void onDrag(InventoryDragEvent event) {
        if (openMenus.containsKey(event.getWhoClicked().getUniqueId())) {
            event.setCancelled(true);
        }
    }

    @EventHandler
    public void onClose(InventoryCloseEvent event) {
        openMenus.remove(event.getPlayer().getUniqueId());
    }
}
