// Bukkit API stand-in: PlayerInteractEvent.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.block.Block;
import org.bukkit.event.*;
import org.bukkit.event.block.Action;

public class PlayerInteractEvent extends PlayerEvent implements Cancellable {
    private static final HandlerList HANDLERS = new HandlerList();
    public HandlerList getHandlers() { return HANDLERS; }
    public static HandlerList getHandlerList() { return HANDLERS; }
private final Action action;
private final Block clicked;
/**
 * Bukkit's also takes item, block face and hand.
 */
public PlayerInteractEvent(Player who, Action action, Block clickedBlock) { super(who); this.action = action; this.clicked = clickedBlock; }
public Action getAction() { return action; }
public Block getClickedBlock() { return clicked; }
}
