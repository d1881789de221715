// Bukkit API stand-in: InventoryDragEvent.
package org.bukkit.event.inventory;

import org.bukkit.inventory.InventoryView;
import org.bukkit.event.*;

public class InventoryDragEvent extends InventoryEvent implements Cancellable {
    private static final HandlerList HANDLERS = new HandlerList();
    public HandlerList getHandlers() { return HANDLERS; }
    public static HandlerList getHandlerList() { return HANDLERS; }
/**
 * Bukkit's also takes cursors and slots.
 */
public InventoryDragEvent(InventoryView what) { super(what); }
}
