// Bukkit API stand-in: PlayerJoinEvent.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

public class PlayerJoinEvent extends PlayerEvent {
    private static final HandlerList HANDLERS = new HandlerList();
    public HandlerList getHandlers() { return HANDLERS; }
    public static HandlerList getHandlerList() { return HANDLERS; }
/**
 * Join message ignored; Bukkit stores it.
 */
public PlayerJoinEvent(Player playerJoined, String joinMessage) { super(playerJoined); }
}
