// Bukkit API stand-in: PlayerRespawnEvent.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.Location;
import org.bukkit.event.HandlerList;

public class PlayerRespawnEvent extends PlayerEvent {
    private static final HandlerList HANDLERS = new HandlerList();
    public HandlerList getHandlers() { return HANDLERS; }
    public static HandlerList getHandlerList() { return HANDLERS; }
private Location respawnLocation;
public PlayerRespawnEvent(Player respawnPlayer, Location respawnLocation) { super(respawnPlayer); this.respawnLocation = respawnLocation; }
public Location getRespawnLocation() { return respawnLocation; }
/**
 * Accepts null; Bukkit rejects a null location.
 */
public void setRespawnLocation(Location location) { this.respawnLocation = location; }
}
