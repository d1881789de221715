// Bukkit API stand-in: BlockFormEvent.
package org.bukkit.event.block;

import org.bukkit.block.*;
import org.bukkit.event.*;

/**
 * Bukkit's extends BlockGrowEvent, not BlockEvent.
 */
public class BlockFormEvent extends BlockEvent implements Cancellable {
    private static final HandlerList HANDLERS = new HandlerList();
    public HandlerList getHandlers() { return HANDLERS; }
    public static HandlerList getHandlerList() { return HANDLERS; }
private final BlockState newState;
public BlockFormEvent(Block block, BlockState newState) { super(block); this.newState = newState; }
public BlockState getNewState() { return newState; }
}
