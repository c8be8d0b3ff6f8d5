// Stand-in for the Bukkit API (in-memory test server): loaded plug-ins and event dispatch.
// A handler for event type T gets an event E when T is a supertype of E's class and both resolve
// to the same class declaring a static getHandlerList() (so subclasses without their own handler
// list, e.g. EntityDamageByEntityEvent or PxRpg's events, reach the handlers of that class).
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import org.bukkit.Server;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private final Server server;
    private final List<Plugin> plugins = new CopyOnWriteArrayList<>();
    private final List<Handler> handlers = new CopyOnWriteArrayList<>();
    private final Map<Class<?>, Class<?>> ownerCache = new ConcurrentHashMap<>();
    private final AtomicLong seq = new AtomicLong();

    private static final class Handler {
        final Listener listener;
        final Method method;
        final Class<?> eventType;
        final EventPriority priority;
        final boolean ignoreCancelled;
        final Plugin plugin;
        final long order;

        Handler(Listener listener, Method method, EventHandler eh, Plugin plugin, long order) {
            this.listener = listener;
            this.method = method;
            this.eventType = method.getParameterTypes()[0];
            this.priority = eh.priority();
            this.ignoreCancelled = eh.ignoreCancelled();
            this.plugin = plugin;
            this.order = order;
        }
    }

    public PluginManager(Server server) { this.server = server; }

    /** Adds a loaded plug-in (done by the server). */
    public void addPlugin(Plugin plugin) {
        if (getPlugin(plugin.getName()) != null) throw new IllegalArgumentException("Plugin already loaded: " + plugin.getName());
        plugins.add(plugin);
    }

    public Plugin getPlugin(String name) {
        // Names match ignoring case here, where Bukkit's plug-in lookup is case-sensitive.
        for (Plugin p : plugins) if (p.getName().equalsIgnoreCase(name)) return p;
        return null;
    }

    public Plugin[] getPlugins() { return plugins.toArray(new Plugin[0]); }

    public boolean isPluginEnabled(String name) {
        Plugin p = getPlugin(name);
        return p != null && p.isEnabled();
    }

    public void enablePlugin(Plugin plugin) {
        if (plugin.isEnabled()) return;
        if (plugin instanceof JavaPlugin) ((JavaPlugin) plugin).setEnabled(true);
        try {
            // Unlike Bukkit, no PluginEnableEvent is called after onEnable.
            plugin.onEnable();
        } catch (Throwable t) {
            System.err.println("Error occurred while enabling " + plugin.getName());
            t.printStackTrace();
            disablePlugin(plugin);
        }
    }

    public void disablePlugin(Plugin plugin) {
        if (!plugin.isEnabled()) return;
        if (plugin instanceof JavaPlugin) ((JavaPlugin) plugin).setEnabled(false);
        try {
            plugin.onDisable();
        } catch (Throwable t) {
            System.err.println("Error occurred while disabling " + plugin.getName());
            t.printStackTrace();
        }
        server.getScheduler().cancelTasks(plugin);
        server.getServicesManager().unregisterAll(plugin);
        handlers.removeIf(h -> h.plugin == plugin);
    }

    /** Disables all plug-ins, the last loaded first. */
    public void disablePlugins() {
        List<Plugin> list = new ArrayList<>(plugins);
        for (int i = list.size() - 1; i >= 0; i--) disablePlugin(list.get(i));
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        // Bukkit throws IllegalPluginAccessException when the plug-in is not enabled; this stub
        // registers the listener whatever the plug-in's state.
        if (listener == null || plugin == null) throw new IllegalArgumentException("Listener and plugin cannot be null");
        Set<String> seen = new HashSet<>();
        for (Class<?> c = listener.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                EventHandler eh = m.getAnnotation(EventHandler.class);
                if (eh == null || m.isBridge() || m.isSynthetic()) continue;
                Class<?>[] params = m.getParameterTypes();
                if (params.length != 1 || !Event.class.isAssignableFrom(params[0])) {
                    System.err.println(plugin.getName() + " attempted to register an invalid EventHandler method signature \"" + m + "\"");
                    continue;
                }
                String sig = m.getName() + "(" + params[0].getName() + ")";
                if (!Modifier.isPrivate(m.getModifiers()) && !seen.add(sig)) continue; // overridden in a subclass
                m.setAccessible(true);
                handlers.add(new Handler(listener, m, eh, plugin, seq.incrementAndGet()));
            }
        }
    }

    private Class<?> handlerListOwner(Class<?> type) {
        return ownerCache.computeIfAbsent(type, t -> {
            for (Class<?> c = t; c != null && Event.class.isAssignableFrom(c); c = c.getSuperclass()) {
                try {
                    Method m = c.getDeclaredMethod("getHandlerList");
                    if (Modifier.isStatic(m.getModifiers())) return c;
                } catch (NoSuchMethodException ignored) {
                    // look further up
                }
            }
            return Void.class;
        });
    }

    public void callEvent(Event event) {
        Class<?> eventClass = event.getClass();
        Class<?> owner = handlerListOwner(eventClass);
        List<Handler> matching = new ArrayList<>();
        for (Handler h : handlers) {
            if (!h.eventType.isAssignableFrom(eventClass)) continue;
            Class<?> hOwner = handlerListOwner(h.eventType);
            // A handler whose event type has no static getHandlerList anywhere in its class chain
            // (owner Void) gets every event assignable to that type, so a handler for Event itself
            // gets all events. Bukkit refuses to register such a handler and throws
            // IllegalPluginAccessException.
            if (hOwner != Void.class && hOwner != owner) continue;
            matching.add(h);
        }
        matching.sort(Comparator.<Handler>comparingInt(h -> h.priority.ordinal()).thenComparingLong(h -> h.order));
        for (Handler h : matching) {
            if (h.ignoreCancelled && event instanceof Cancellable && ((Cancellable) event).isCancelled()) continue;
            try {
                h.method.invoke(h.listener, event);
            } catch (InvocationTargetException e) {
                System.err.println("Could not pass event " + event.getEventName() + " to " + h.plugin.getName());
                e.getCause().printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }
}
