// Stand-in for the Bukkit API (in-memory test server): a drag that spreads the cursor over several slots (keys of getNewItems are raw slots).
package org.bukkit.event.inventory;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/**
 * Has no getType, getOldCursor or setCursor, unlike Bukkit's drag event.
 */
public class InventoryDragEvent extends InventoryInteractEvent {
    private static final HandlerList handlers = new HandlerList();

    @Override
    public HandlerList getHandlers() { return handlers; }

    public static HandlerList getHandlerList() { return handlers; }
    private final boolean rightClick;
    private final ItemStack oldCursor;
    private ItemStack newCursor;
    private final Map<Integer, ItemStack> addedItems;
    private final Set<Integer> containerSlots = new LinkedHashSet<>();

    public InventoryDragEvent(InventoryView what, ItemStack newCursor, ItemStack oldCursor, boolean right,
                              Map<Integer, ItemStack> slots) {
        super(what);
        this.newCursor = newCursor;
        this.oldCursor = oldCursor;
        this.rightClick = right;
        this.addedItems = slots;
        for (Integer raw : slots.keySet()) containerSlots.add(what.convertSlot(raw));
    }

    public Map<Integer, ItemStack> getNewItems() { return Collections.unmodifiableMap(addedItems); }
    public Set<Integer> getRawSlots() { return Collections.unmodifiableSet(addedItems.keySet()); }
    public Set<Integer> getInventorySlots() { return Collections.unmodifiableSet(containerSlots); }
    public ItemStack getCursor() { return newCursor; }
}
