// Stand-in for the Bukkit API (in-memory test server): what a player looks at: a top inventory over their own (bottom) inventory.
// Raw slots: the top's slots first (0..size-1), then player storage 9-35, then hotbar 0-8. In the
// player's own view (top of type CRAFTING, 5 slots) raw 5-8 are helmet..boots, 9-35 storage,
// 36-44 hotbar and 45 the off hand. Raw slot -999 is outside the window.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;

public class InventoryView {
    public static final int OUTSIDE = -999;

    private final Inventory top;
    private final Inventory bottom;
    private final HumanEntity player;

    public InventoryView(Inventory top, Inventory bottom, HumanEntity player) {
        this.top = top;
        this.bottom = bottom;
        this.player = player;
    }

    public Inventory getTopInventory() { return top; }
    public Inventory getBottomInventory() { return bottom; }
    public HumanEntity getPlayer() { return player; }
    public InventoryType getType() { return top.getType(); }
    public String getTitle() { return top.getTitle(); }

    private boolean isCraftingView() { return top.getType() == InventoryType.CRAFTING; }

    public int countSlots() { return isCraftingView() ? 46 : top.getSize() + 36; }

    /** The inventory holding this raw slot, or null when outside the window. */
    public Inventory getInventory(int rawSlot) {
        if (rawSlot < 0 || rawSlot >= countSlots()) return null;
        return rawSlot < top.getSize() ? top : bottom;
    }

    /** The slot index within getInventory(rawSlot) for a raw slot. */
    public int convertSlot(int rawSlot) {
        int n = top.getSize();
        if (rawSlot < n) return rawSlot;
        if (isCraftingView()) {
            if (rawSlot <= 8) return 39 - (rawSlot - 5);
            if (rawSlot <= 35) return rawSlot;
            if (rawSlot <= 44) return rawSlot - 36;
            return 40;
        }
        int slot = rawSlot - n;
        return slot >= 27 ? slot - 27 : slot + 9;
    }

    public ItemStack getItem(int rawSlot) {
        Inventory inv = getInventory(rawSlot);
        return inv == null ? null : inv.getItem(convertSlot(rawSlot));
    }

    public void setItem(int rawSlot, ItemStack item) {
        Inventory inv = getInventory(rawSlot);
        if (inv != null) inv.setItem(convertSlot(rawSlot), item);
    }

    public ItemStack getCursor() { return player.getItemOnCursor(); }

    public void setCursor(ItemStack item) { player.setItemOnCursor(item); }
}
