// Bukkit API stand-in: PlayerMoveEvent.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.Location;
import org.bukkit.event.*;

public class PlayerMoveEvent extends PlayerEvent implements Cancellable {
    private static final HandlerList HANDLERS = new HandlerList();
    public HandlerList getHandlers() { return HANDLERS; }
    public static HandlerList getHandlerList() { return HANDLERS; }
private final Location from;
/**
 * Final; Bukkit has setTo and setFrom.
 */
private final Location to;
public PlayerMoveEvent(Player player, Location from, Location to) { super(player); this.from = from; this.to = to; }
public Location getFrom() { return from; }
public Location getTo() { return to; }
}
