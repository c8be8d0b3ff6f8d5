// Stand-in for VexView's GUI callback interface: a GUI implementing it hears what happens on it.
package lk.vexview.gui.components;

import lk.vexview.event.VexSlotClickEvent;

import org.bukkit.entity.Player;

/** Each callback does nothing unless overridden. */
public interface VexEventCallable {
    default void onButtonClick(Player player, VexButton button) {
    }

    default void onGuiOpened(Player player) {
    }

    default void onGuiClosed(Player player) {
    }

    default void onKeyPressed(Player player, int key, boolean pressed) {
    }

    default void onSlotClick(Player player, VexSlot slot, VexSlotClickEvent.ClickType type) {
    }

    default void onSlotInteractPre(Player player, int slot, boolean shift) {
    }

    default void onSlotInteractPost(Player player, int slot, boolean shift) {
    }
}
