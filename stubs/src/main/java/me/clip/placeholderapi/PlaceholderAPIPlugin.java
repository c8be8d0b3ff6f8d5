// Stand-in for the PlaceholderAPI plug-in: creating one clears the registered hooks.
package me.clip.placeholderapi;

import org.bukkit.plugin.java.JavaPlugin;

public class PlaceholderAPIPlugin extends JavaPlugin {
    public PlaceholderAPIPlugin() {
        PlaceholderAPI.unregisterAll();
    }
}
