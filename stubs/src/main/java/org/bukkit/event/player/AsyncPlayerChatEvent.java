// Bukkit API stand-in: AsyncPlayerChatEvent.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.*;

public class AsyncPlayerChatEvent extends PlayerEvent implements Cancellable {
    private static final HandlerList HANDLERS = new HandlerList();
    public HandlerList getHandlers() { return HANDLERS; }
    public static HandlerList getHandlerList() { return HANDLERS; }
private final String message;
public AsyncPlayerChatEvent(boolean async, Player who, String message) { super(who, async); this.message = message; }
/**
 * No setMessage or format, unlike Bukkit.
 */
public String getMessage() { return message; }
}
