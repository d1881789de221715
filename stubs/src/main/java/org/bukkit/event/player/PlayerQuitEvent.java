// Bukkit API stand-in: PlayerQuitEvent.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

public class PlayerQuitEvent extends PlayerEvent {
    private static final HandlerList HANDLERS = new HandlerList();
    public HandlerList getHandlers() { return HANDLERS; }
    public static HandlerList getHandlerList() { return HANDLERS; }
/**
 * Quit message ignored; Bukkit stores it.
 */
public PlayerQuitEvent(Player who, String quitMessage) { super(who); }
}
