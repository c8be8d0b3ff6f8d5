// Stand-in for the VexView plug-in: creating one clears the opened GUIs and world tags kept by VexViewAPI.
package lk.vexview;

import lk.vexview.api.VexViewAPI;

import org.bukkit.plugin.java.JavaPlugin;

public class VexView extends JavaPlugin {
    public VexView() {
        VexViewAPI.reset();
    }
}
