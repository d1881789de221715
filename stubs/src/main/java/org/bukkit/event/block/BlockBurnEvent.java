// Bukkit API stand-in: BlockBurnEvent.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.*;

public class BlockBurnEvent extends BlockEvent implements Cancellable {
    private static final HandlerList HANDLERS = new HandlerList();
    public HandlerList getHandlers() { return HANDLERS; }
    public static HandlerList getHandlerList() { return HANDLERS; }
/**
 * No getIgnitingBlock, unlike Bukkit.
 */
public BlockBurnEvent(Block block) { super(block); }
}
