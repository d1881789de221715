// Bukkit API stand-in: EntityExplodeEvent.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.block.Block;
import org.bukkit.Location;
import java.util.List;
import org.bukkit.event.*;

public class EntityExplodeEvent extends EntityEvent implements Cancellable {
    private static final HandlerList HANDLERS = new HandlerList();
    public HandlerList getHandlers() { return HANDLERS; }
    public static HandlerList getHandlerList() { return HANDLERS; }
private final Location location;
private final List<Block> blocks;
/**
 * No yield, unlike Bukkit's getYield and setYield.
 */
public EntityExplodeEvent(Entity what, Location location, List<Block> blocks) { super(what); this.location = location; this.blocks = blocks; }
public List<Block> blockList() { return blocks; }
public Location getLocation() { return location; }
}
