/*
 * Adapts a Bukkit Plugin to the AdapterPlugin interface by passing name, data folder, resource
 * saving and enabled-plugin checks to Bukkit. Console logging goes through Bukkit's console sender
 * rather than the plugin's logger.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterPlugin;
import com.weltalin.pxrpg.api.config.Config;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class BukkitAdapterPlugin extends ObjectAdapter implements AdapterPlugin {

    private final Plugin plugin;

    public BukkitAdapterPlugin(Plugin plugin) {
        super(plugin);
        this.plugin = plugin;
    }

    @Override
    public String getName() {
        return plugin.getName();
    }


    @Override
    public String getPath() {
        // Returns the same data folder path string as getDataFolder.
        return plugin.getDataFolder().toString();
    }

    @Override
    public Config createConfig() {
        // Each call returns a fresh, empty in-memory config that is not tied to any file.
        return new BukkitConfig(new CommentedConfig());
    }

    @Override
    public void sendConsoleLog(String msg) {
        Bukkit.getConsoleSender().sendMessage(msg);
    }

    @Override
    public String getDataFolder() {
        return plugin.getDataFolder().toString();
    }

    @Override
    public void saveResource(String resourcePath, boolean replace) {
        this.plugin.saveResource(resourcePath, replace);
    }

    /**
     * Check is plugin enabled
     */
    @Override
    public boolean isEnablePlugin(String name) {
        return Bukkit.getPluginManager().isPluginEnabled(name);
    }
}
