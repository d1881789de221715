// Bukkit API stand-in: PlayerTeleportEvent.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.Location;
import org.bukkit.event.HandlerList;

public class PlayerTeleportEvent extends PlayerMoveEvent {
    private static final HandlerList HANDLERS = new HandlerList();
    public HandlerList getHandlers() { return HANDLERS; }
    public static HandlerList getHandlerList() { return HANDLERS; }
private final TeleportCause cause;
public PlayerTeleportEvent(Player player, Location from, Location to, TeleportCause cause) { super(player, from, to); this.cause = cause; }
public TeleportCause getCause() { return cause; }
/**
 * Four causes only; Bukkit also has ENDER_PEARL and more.
 */
public enum TeleportCause { PLUGIN, COMMAND, NETHER_PORTAL, END_PORTAL }
}
