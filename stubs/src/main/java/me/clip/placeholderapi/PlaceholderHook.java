// Stand-in for PlaceholderAPI's hook type: a plug-in overrides onPlaceholderRequest to resolve its placeholders.
package me.clip.placeholderapi;

import org.bukkit.entity.Player;

public abstract class PlaceholderHook {
    public PlaceholderHook() {
    }

    /**
     * Resolves the text after "id_" of a %id_...% placeholder. Returning null leaves the
     * placeholder as it was.
     */
    public abstract String onPlaceholderRequest(Player player, String params);
}
