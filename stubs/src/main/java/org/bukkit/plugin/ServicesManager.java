// Stand-in for the Bukkit API (in-memory test server): services registered by plug-ins, highest priority first.
package org.bukkit.plugin;

import java.util.ArrayList;
import java.util.List;

public class ServicesManager {
    private final List<RegisteredServiceProvider<?>> providers = new ArrayList<>();

    /**
     * Unlike Bukkit, no ServiceRegisterEvent is called.
     */
    public synchronized <T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority) {
        RegisteredServiceProvider<T> reg = new RegisteredServiceProvider<>(service, provider, priority, plugin);
        int i = 0;
        while (i < providers.size() && providers.get(i).getPriority().ordinal() >= priority.ordinal()) i++;
        providers.add(i, reg);
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        for (RegisteredServiceProvider<?> p : providers) {
            if (p.getService() == service) return (RegisteredServiceProvider<T>) p;
        }
        return null;
    }

    public synchronized void unregisterAll(Plugin plugin) { providers.removeIf(p -> p.getPlugin() == plugin); }
}
