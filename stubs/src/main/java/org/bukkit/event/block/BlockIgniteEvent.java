// Bukkit API stand-in: BlockIgniteEvent.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.*;

public class BlockIgniteEvent extends BlockEvent implements Cancellable {
    private static final HandlerList HANDLERS = new HandlerList();
    public HandlerList getHandlers() { return HANDLERS; }
    public static HandlerList getHandlerList() { return HANDLERS; }
private final IgniteCause cause;
public BlockIgniteEvent(Block theBlock, IgniteCause cause) { super(theBlock); this.cause = cause; }
public IgniteCause getCause() { return cause; }
/**
 * Only two causes; Bukkit also has LIGHTNING and others.
 */
public enum IgniteCause { LAVA, SPREAD }
}
