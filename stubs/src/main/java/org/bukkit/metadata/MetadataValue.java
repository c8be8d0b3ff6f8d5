// Stand-in for the Bukkit API (in-memory test server): a value stored as metadata on an entity.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public interface MetadataValue {
    Object value();

    /** The plug-in that stored the value; null when unknown. */
    default Plugin getOwningPlugin() { return null; }

    default String asString() {
        Object v = value();
        return v == null ? "" : v.toString();
    }
}
