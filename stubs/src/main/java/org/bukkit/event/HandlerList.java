// Bukkit API stand-in: HandlerList.
package org.bukkit.event;

import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import org.bukkit.plugin.Plugin;
import standin.StandInPluginManager.Handler;

public class HandlerList {
    private static final List<HandlerList> ALL = new CopyOnWriteArrayList<>();
    /**
     * Plain public list, unlike Bukkit's per-priority baked RegisteredListener arrays.
     */
    public final List<Handler> handlers = new CopyOnWriteArrayList<>();
    public HandlerList() { ALL.add(this); }
    public static void unregisterAll() { ALL.forEach(h -> h.handlers.clear()); }
    public static void unregisterAll(Plugin plugin) { ALL.forEach(h -> h.handlers.removeIf(r -> r.plugin() == plugin)); }
}
