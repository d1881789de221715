// Bukkit API stand-in: BlockPlaceEvent.
package org.bukkit.event.block;

import org.bukkit.entity.Player;
import org.bukkit.block.Block;
import org.bukkit.event.*;

public class BlockPlaceEvent extends BlockEvent implements Cancellable {
    private static final HandlerList HANDLERS = new HandlerList();
    public HandlerList getHandlers() { return HANDLERS; }
    public static HandlerList getHandlerList() { return HANDLERS; }
private final Player player;
/**
 * Bukkit's constructor also takes replaced state, item, hand and canBuild.
 */
public BlockPlaceEvent(Block placedBlock, Player thePlayer) { super(placedBlock); this.player = thePlayer; }
public Player getPlayer() { return player; }
public Block getBlockPlaced() { return block; }
}
