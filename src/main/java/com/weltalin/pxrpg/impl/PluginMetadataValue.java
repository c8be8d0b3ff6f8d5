/*
 * Pairs a stored value with the plugin that owns it and returns each unchanged; both are fixed
 * when the object is built.
 */
package com.weltalin.pxrpg.impl;

import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.Plugin;

/**
 * Metadata stored by PxUtil.setMetadataValue, owned by the given plugin.
 */
public class PluginMetadataValue implements MetadataValue {
    private final Object value;
    private final Plugin owningPlugin;

    /**
     * Neither argument is checked, so nulls are kept as given.
     */
    public PluginMetadataValue(Object value, Plugin owningPlugin) {
        this.value = value;
        this.owningPlugin = owningPlugin;
    }

    @Override
    public Object value() {
        return value;
    }

    @Override
    public Plugin getOwningPlugin() {
        return owningPlugin;
    }
}
