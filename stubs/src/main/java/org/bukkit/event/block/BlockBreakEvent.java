// Bukkit API stand-in: BlockBreakEvent.
package org.bukkit.event.block;

import org.bukkit.entity.Player;
import org.bukkit.block.Block;
import org.bukkit.event.*;

/**
 * Bukkit extends BlockExpEvent here, adding experience and drop settings.
 */
public class BlockBreakEvent extends BlockEvent implements Cancellable {
    private static final HandlerList HANDLERS = new HandlerList();
    public HandlerList getHandlers() { return HANDLERS; }
    public static HandlerList getHandlerList() { return HANDLERS; }
private final Player player;
public BlockBreakEvent(Block theBlock, Player player) { super(theBlock); this.player = player; }
public Player getPlayer() { return player; }
}
