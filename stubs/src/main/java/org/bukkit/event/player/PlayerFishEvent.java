// Bukkit API stand-in: PlayerFishEvent.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.*;

public class PlayerFishEvent extends PlayerEvent implements Cancellable {
    private static final HandlerList HANDLERS = new HandlerList();
    public HandlerList getHandlers() { return HANDLERS; }
    public static HandlerList getHandlerList() { return HANDLERS; }
private final State state;
public PlayerFishEvent(Player player, State state) { super(player); this.state = state; }
public State getState() { return state; }
/**
 * Two states; Bukkit also has REEL_IN and more.
 */
public enum State { FISHING, CAUGHT_FISH }
}
