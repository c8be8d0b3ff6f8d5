// Stand-in for the Bukkit API (in-memory test server): a click in an inventory view; the current item and cursor are read from and written to the view.
package org.bukkit.event.inventory;

import org.bukkit.Material;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends InventoryInteractEvent {
    private static final HandlerList handlers = new HandlerList();

    @Override
    public HandlerList getHandlers() { return handlers; }

    public static HandlerList getHandlerList() { return handlers; }
    private final int rawSlot;
    private final int whichSlot;
    private final ClickType click;
    private final int hotbarKey;

    public InventoryClickEvent(InventoryView view, int rawSlot, ClickType click, int hotbarKey) {
        super(view);
        this.rawSlot = rawSlot;
        this.whichSlot = rawSlot < 0 ? rawSlot : view.convertSlot(rawSlot);
        this.click = click;
        this.hotbarKey = hotbarKey;
    }

    public int getRawSlot() { return rawSlot; }
    public int getSlot() { return whichSlot; }
    public ClickType getClick() { return click; }
    public int getHotbarButton() { return hotbarKey; }
    public Inventory getClickedInventory() { return getView().getInventory(rawSlot); }

    /** The item in the clicked slot: an AIR stack when the slot is empty, null outside the window. */
    public ItemStack getCurrentItem() {
        if (getClickedInventory() == null) return null;
        ItemStack item = getView().getItem(rawSlot);
        return item == null ? new ItemStack(Material.AIR, 0) : item;
    }

    public void setCurrentItem(ItemStack stack) { getView().setItem(rawSlot, stack); }

    public ItemStack getCursor() { return getView().getCursor(); }

    public void setCursor(ItemStack stack) { getView().setCursor(stack); }
}
