// Stand-in for the MoreEquipment plug-in: creating one empties the equipment kept by MepApi.
package me.wuxie.moreequipmentplugin;

import me.wuxie.moreequipmentplugin.api.MepApi;

import org.bukkit.plugin.java.JavaPlugin;

public class MoreEquipmentPlugin extends JavaPlugin {
    public MoreEquipmentPlugin() {
        MepApi.reset();
    }
}
