// Bukkit API stand-in: BlockEvent.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.Event;

public abstract class BlockEvent extends Event {
    protected Block block;
    public BlockEvent(Block theBlock) { this.block = theBlock; }
    public final Block getBlock() { return block; }
    /**
     * Bukkit's BlockEvent has no cancel flag.
     */
    private boolean cancelled;
    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancel) { cancelled = cancel; }
}
