// Stand-in for the plugin manager (SimplePluginManager): @EventHandler dispatch by priority, permission defaults.
package standin;

import java.lang.reflect.*;
import java.util.*;
import org.bukkit.event.*;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;

public final class StandInPluginManager implements PluginManager {
    private final StandInServer server;
    final Map<String, Plugin> plugins = new LinkedHashMap<>();
    final Map<String, Map<String, Object>> permissions = new HashMap<>();

    public record Handler(Object listener, Method method, Class<?> type, Plugin plugin, EventPriority priority, boolean ignoreCancelled) { }

    StandInPluginManager(StandInServer server) { this.server = server; }

    // A node plugin.yml does not declare, or declares without a default, defaults to op.
    boolean byDefault(String node, boolean op) {
        Map<String, Object> own = permissions.get(node);
        if (String.valueOf(own == null ? "op" : own.getOrDefault("default", "op")).matches(op ? "true|op" : "true|not op|!op")) return true;
        for (Map.Entry<String, Map<String, Object>> parent : permissions.entrySet()) {
            if (parent.getValue() != null && parent.getValue().get("children") instanceof Map<?, ?> kids && kids.containsKey(node)
                    && !parent.getKey().equals(node) && byDefault(parent.getKey(), op)) return !Boolean.FALSE.equals(kids.get(node));
        }
        return false;
    }

    public Plugin getPlugin(String name) { return plugins.get(name); }

    public void enable(JavaPlugin plugin) {
        try {
            plugin.setEnabled(true);
        } catch (Throwable t) {
            server.error("Error occurred while enabling " + plugin.getName(), t);
        }
    }

    void disable(Plugin plugin) {
        try {
            ((JavaPlugin) plugin).setEnabled(false);
        } catch (Throwable t) {
            server.error("Error occurred while disabling " + plugin.getName(), t);
        }
        server.scheduler.cancelAll(plugin);
        HandlerList.unregisterAll(plugin);
    }

    /**
     * No thread check is made, unlike Bukkit, which throws IllegalStateException when a
     * synchronous event is called off the main thread or an asynchronous one is called on it.
     */
    public void callEvent(Event event) {
        List<Handler> handlers = new ArrayList<>(event.getHandlers().handlers);
        handlers.sort(Comparator.comparing(Handler::priority));
        for (Handler h : handlers) {
            if (!h.plugin().isEnabled() || !h.type().isInstance(event) || h.ignoreCancelled() && event instanceof Cancellable c && c.isCancelled()) continue;
            try {
                h.method().invoke(h.listener(), event);
            } catch (Throwable t) {
                server.error("Could not pass event " + event.getEventName() + " to " + h.plugin().getName(), t instanceof InvocationTargetException e ? e.getCause() : t);
            }
        }
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        if (!plugin.isEnabled()) throw new IllegalStateException("Plugin attempted to register " + listener + " while not enabled");
        Set<Method> methods = new LinkedHashSet<>(Arrays.asList(listener.getClass().getMethods()));
        methods.addAll(Arrays.asList(listener.getClass().getDeclaredMethods()));
        for (Method m : methods) {
            EventHandler eh = m.getAnnotation(EventHandler.class);
            if (eh == null || m.isBridge() || m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0])) continue;
            m.setAccessible(true);
            handlerList(m.getParameterTypes()[0]).handlers.add(new Handler(listener, m, m.getParameterTypes()[0], plugin, eh.priority(), eh.ignoreCancelled()));
        }
    }

    private static HandlerList handlerList(Class<?> type) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                return (HandlerList) c.getDeclaredMethod("getHandlerList").invoke(null);
            } catch (NoSuchMethodException next) {
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalStateException("Unable to find handler list for event " + type.getName() + ". Static getHandlerList method required!");
    }
}
