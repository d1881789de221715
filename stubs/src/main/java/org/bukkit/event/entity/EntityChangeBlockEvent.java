// Bukkit API stand-in: EntityChangeBlockEvent.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.block.Block;
import org.bukkit.event.*;

public class EntityChangeBlockEvent extends EntityEvent implements Cancellable {
    private static final HandlerList HANDLERS = new HandlerList();
    public HandlerList getHandlers() { return HANDLERS; }
    public static HandlerList getHandlerList() { return HANDLERS; }
private final Block block;
/**
 * No target block data, unlike Bukkit's getTo.
 */
public EntityChangeBlockEvent(Entity what, Block block) { super(what); this.block = block; }
public Block getBlock() { return block; }
}
