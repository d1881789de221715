// Bukkit API stand-in: BlockSpreadEvent.
package org.bukkit.event.block;

import org.bukkit.block.*;
import org.bukkit.event.HandlerList;

public class BlockSpreadEvent extends BlockFormEvent {
    private static final HandlerList HANDLERS = new HandlerList();
    public HandlerList getHandlers() { return HANDLERS; }
    public static HandlerList getHandlerList() { return HANDLERS; }
private final Block source;
public BlockSpreadEvent(Block block, Block source, BlockState newState) { super(block, newState); this.source = source; }
public Block getSource() { return source; }
}
