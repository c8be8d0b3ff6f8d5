// Stand-in for VexView's opened GUI: a GUI on one player's screen plus components pushed to it live.
package lk.vexview.gui;

import java.util.ArrayList;
import java.util.List;

import lk.vexview.gui.components.DynamicComponent;

import org.bukkit.entity.Player;

public class OpenedVexGui {
    private final Player player;
    private final VexGui gui;
    private final List<DynamicComponent> dynamicComponents = new ArrayList<>();

    public OpenedVexGui(Player player, VexGui gui) {
        this.player = player;
        this.gui = gui;
    }

    public VexGui getVexGui() {
        return gui;
    }

    public synchronized void addDynamicComponent(DynamicComponent component) {
        dynamicComponents.add(component);
    }

    public synchronized void removeDynamicComponent(DynamicComponent component) {
        dynamicComponents.remove(component);
    }
}
