// Bukkit API stand-in: InventoryClickEvent.
package org.bukkit.event.inventory;

import org.bukkit.inventory.InventoryView;
import org.bukkit.event.*;

public class InventoryClickEvent extends InventoryEvent implements Cancellable {
    private static final HandlerList HANDLERS = new HandlerList();
    public HandlerList getHandlers() { return HANDLERS; }
    public static HandlerList getHandlerList() { return HANDLERS; }
private final int rawSlot;
private final ClickType click;
/**
 * Bukkit's also takes slot type and InventoryAction.
 */
public InventoryClickEvent(InventoryView view, int rawSlot, ClickType click) { super(view); this.rawSlot = rawSlot; this.click = click; }
public int getRawSlot() { return rawSlot; }
public ClickType getClick() { return click; }
}
