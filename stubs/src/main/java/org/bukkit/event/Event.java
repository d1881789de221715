// Bukkit API stand-in: Event.
package org.bukkit.event;

public abstract class Event {
    public Event() { }
    /**
     * isAsync ignored, unlike Bukkit.
     */
    public Event(boolean isAsync) { }
    public abstract HandlerList getHandlers();
    public String getEventName() { return getClass().getSimpleName(); }
}
