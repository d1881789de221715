// Stand-in for the Bukkit API: org.bukkit.event.HandlerList, one per event class as in the real API.
package org.bukkit.event;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredListener;

public class HandlerList {
    private static final List<HandlerList> ALL = new CopyOnWriteArrayList<>();
    private final List<RegisteredListener> handlers = new CopyOnWriteArrayList<>();

    public HandlerList() { ALL.add(this); }

    public void register(RegisteredListener listener) { handlers.add(listener); }

    public void unregister(Listener listener) { handlers.removeIf(r -> r.getListener() == listener); }

    public void unregister(Plugin plugin) { handlers.removeIf(r -> r.getPlugin() == plugin); }

    /** Sorted by priority; within one priority in registration order. */
    public RegisteredListener[] getRegisteredListeners() {
        List<RegisteredListener> sorted = new ArrayList<>(handlers);
        sorted.sort(Comparator.comparing(RegisteredListener::getPriority));
        return sorted.toArray(new RegisteredListener[0]);
    }

    public static void unregisterAll() { ALL.forEach(h -> h.handlers.clear()); }

    public static void unregisterAll(Plugin plugin) { ALL.forEach(h -> h.unregister(plugin)); }

    public static void unregisterAll(Listener listener) { ALL.forEach(h -> h.unregister(listener)); }
}
