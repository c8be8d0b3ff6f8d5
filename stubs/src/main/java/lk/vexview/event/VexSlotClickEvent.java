// Stand-in for VexView's slot click event: a player clicked a slot of an open GUI.
package lk.vexview.event;

import lk.vexview.gui.VexGui;
import lk.vexview.gui.components.VexSlot;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Holds a slot click's player, GUI, slot and click type, with no getters for them.
 */
public class VexSlotClickEvent extends Event {
    private static final HandlerList HANDLERS = new HandlerList();

    public enum ClickType { LEFT_CLICK, RIGHT_CLICK, MIDDLE_CLICK, SHIFT_LEFT_CLICK, SHIFT_RIGHT_CLICK }

    private final Player player;
    private final VexGui gui;
    private final VexSlot slot;
    private final ClickType clickType;

    public VexSlotClickEvent(Player player, VexGui gui, VexSlot slot, ClickType clickType) {
        this.player = player;
        this.gui = gui;
        this.slot = slot;
        this.clickType = clickType;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
