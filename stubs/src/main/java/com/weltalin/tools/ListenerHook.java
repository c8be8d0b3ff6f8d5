// Stand-in for the helper library com.weltalin.tools: registers the library's own listeners under an enabled plug-in.
package com.weltalin.tools;

import java.util.IdentityHashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;

/**
 * The library has no plug-in of its own, so each listener is registered lazily under the first
 * enabled plug-in, and again if that plug-in has since been disabled (which dropped its listeners).
 */
public final class ListenerHook {
    private static final Map<Listener, Plugin> OWNERS = new IdentityHashMap<>();

    private ListenerHook() {
    }

    /** Returns false when no enabled plug-in exists yet; the caller simply tries again later. */
    public static synchronized boolean ensureRegistered(Listener listener) {
        Plugin owner = OWNERS.get(listener);
        if (owner != null && owner.isEnabled()) {
            return true;
        }
        if (Bukkit.getServer() == null) {
            return false;
        }
        for (Plugin plugin : Bukkit.getPluginManager().getPlugins()) {
            if (plugin != null && plugin.isEnabled()) {
                Bukkit.getPluginManager().registerEvents(listener, plugin);
                OWNERS.put(listener, plugin);
                return true;
            }
        }
        return false;
    }

    /**
     * Runs the task on the next server tick under the listener's plug-in (so it sees the result of
     * the event being handled now), or at once when the listener is not registered.
     */
    public static synchronized void runNextTick(Listener listener, Runnable task) {
        Plugin owner = OWNERS.get(listener);
        if (owner != null && owner.isEnabled()) {
            Bukkit.getScheduler().runTask(owner, task);
        } else {
            task.run();
        }
    }
}
