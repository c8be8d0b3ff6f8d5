// Stand-in for VexView's opened GUI: a GUI on one player's screen plus components pushed to it live.
package lk.vexview.gui;

import java.util.ArrayList;
import java.util.List;

import lk.vexview.event.VexSlotClickEvent;
import lk.vexview.gui.components.DynamicComponent;
import lk.vexview.gui.components.VexButton;
import lk.vexview.gui.components.VexEventCallable;
import lk.vexview.gui.components.VexSlot;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class OpenedVexGui {
    private final Player player;
    private final VexGui gui;
    private final List<DynamicComponent> dynamicComponents = new ArrayList<>();

    public OpenedVexGui(Player player, VexGui gui) {
        this.player = player;
        this.gui = gui;
    }

    public Player getPlayer() {
        return player;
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

    /** Test helper: the components pushed live since opening, oldest first. */
    public synchronized List<DynamicComponent> getDynamicComponents() {
        return new ArrayList<>(dynamicComponents);
    }

    /**
     * Test helper: the player clicks the slot with that id. Fires a VexSlotClickEvent, then calls
     * onSlotClick when the GUI is a VexEventCallable. Returns false, doing nothing, when the GUI has
     * no such slot.
     */
    public boolean clickSlot(int id, VexSlotClickEvent.ClickType type) {
        VexSlot slot = gui.getSlotById(id);
        if (slot == null) {
            return false;
        }
        Bukkit.getPluginManager().callEvent(new VexSlotClickEvent(player, gui, slot, type));
        if (gui instanceof VexEventCallable) {
            ((VexEventCallable) gui).onSlotClick(player, slot, type);
        }
        return true;
    }

    /**
     * Test helper: the player clicks the button with that id. Calls onButtonClick when the GUI is
     * a VexEventCallable, then runs the button's function. Returns false when there is no such
     * button.
     */
    public boolean clickButton(Object id) {
        VexButton button = gui.getButtonById(id);
        if (button == null) {
            return false;
        }
        if (gui instanceof VexEventCallable) {
            ((VexEventCallable) gui).onButtonClick(player, button);
        }
        button.click(player);
        return true;
    }
}
