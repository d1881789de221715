// Bukkit API stand-in: InventoryCloseEvent.
package org.bukkit.event.inventory;

import org.bukkit.inventory.InventoryView;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.HandlerList;

public class InventoryCloseEvent extends InventoryEvent {
    private static final HandlerList HANDLERS = new HandlerList();
    public HandlerList getHandlers() { return HANDLERS; }
    public static HandlerList getHandlerList() { return HANDLERS; }
public InventoryCloseEvent(InventoryView transaction) { super(transaction); }
public HumanEntity getPlayer() { return transaction.getPlayer(); }
}
