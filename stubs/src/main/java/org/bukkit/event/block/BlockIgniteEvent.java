// Stand-in for the Bukkit API: org.bukkit.event.block.BlockIgniteEvent.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

public class BlockIgniteEvent extends BlockEvent implements Cancellable {
    private static final HandlerList HANDLERS = new HandlerList();
    private boolean cancelled;
    private final IgniteCause cause;
    private final Entity ignitingEntity;
    public BlockIgniteEvent(Block theBlock, IgniteCause cause, Entity ignitingEntity) { super(theBlock); this.cause = cause; this.ignitingEntity = ignitingEntity; }
    public IgniteCause getCause() { return cause; }
    public Entity getIgnitingEntity() { return ignitingEntity; }
    public Player getPlayer() { return ignitingEntity instanceof Player p ? p : null; }
    public enum IgniteCause { LAVA, FLINT_AND_STEEL, SPREAD, LIGHTNING, FIREBALL, ENDER_CRYSTAL, EXPLOSION, ARROW }
    @Override public boolean isCancelled() { return cancelled; }
    @Override public void setCancelled(boolean cancel) { cancelled = cancel; }
    @Override public HandlerList getHandlers() { return HANDLERS; }
    public static HandlerList getHandlerList() { return HANDLERS; }
}
