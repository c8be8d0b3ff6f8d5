// Stand-in for the helper library com.weltalin.tools: a window button (slot, shown item, one Run per click type).
package com.weltalin.tools.window.button;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;

/**
 * The slot matters only for fixed and paging buttons; paged buttons are laid out by the window.
 * A slot below 0 means "not set".
 */
public class Button {
    private int slot = -1;
    private ItemStack displayItem;
    private final Map<ClickType, Run> runs = new HashMap<>();

    public Button() {
    }

    public Button(int slot, ItemStack displayItem) {
        this.slot = slot;
        this.displayItem = displayItem;
    }

    /** One Run per click type; a later call for the same type replaces the earlier one. */
    public void addRun(ClickType clickType, Run run) {
        runs.put(clickType, run);
    }

    public Run getRun(ClickType clickType) {
        return runs.get(clickType);
    }

    public void setDisplayItem(ItemStack displayItem) {
        this.displayItem = displayItem;
    }

    public ItemStack getDisplayItem() {
        return displayItem;
    }

    public void setSlot(int slot) {
        this.slot = slot;
    }

    public int getSlot() {
        return slot;
    }
}
