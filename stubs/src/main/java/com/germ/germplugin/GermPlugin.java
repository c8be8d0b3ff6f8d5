// Stand-in for the GermPlugin plug-in: creating one empties the slot database kept by GermSlotAPI.
package com.germ.germplugin;

import com.germ.germplugin.api.GermSlotAPI;

import org.bukkit.plugin.java.JavaPlugin;

public class GermPlugin extends JavaPlugin {
    public GermPlugin() {
        GermSlotAPI.reset();
    }
}
