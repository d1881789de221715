// Bukkit API stand-in: PlayerBucketFillEvent.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.block.Block;
import org.bukkit.event.*;

public class PlayerBucketFillEvent extends PlayerEvent implements Cancellable {
    private static final HandlerList HANDLERS = new HandlerList();
    public HandlerList getHandlers() { return HANDLERS; }
    public static HandlerList getHandlerList() { return HANDLERS; }
private final Block blockClicked;
/**
 * Bukkit's also takes block face, bucket and item.
 */
public PlayerBucketFillEvent(Player who, Block blockClicked) { super(who); this.blockClicked = blockClicked; }
public Block getBlockClicked() { return blockClicked; }
}
