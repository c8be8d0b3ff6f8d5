// Stand-in for the Bukkit API (in-memory test server): the Inventory implementation (a plain array of slots).
package org.bukkit.craftbukkit.v1_12_R1;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

/**
 * Stores slots as a plain array. setItem keeps a clone, or null for a null, air or non-positive
 * stack, while getItem returns the stored stack itself. Callers therefore change amounts in place,
 * and a stack reduced to zero reads as null from then on. addItem, firstEmpty and
 * getStorageContents work over storageSize(), which subclasses can narrow. addItem first tops up
 * similar stacks, then fills empty slots, and returns the leftovers keyed by argument index.
 */
public class CraftInventory implements Inventory {
    private final ItemStack[] items;
    private final InventoryType type;
    private final String title;
    private final InventoryHolder holder;
    final List<HumanEntity> viewers = new ArrayList<>();
    private int maxStack = 64;

    public CraftInventory(InventoryHolder holder, InventoryType type, int size, String title) {
        this.holder = holder;
        this.type = type;
        this.items = new ItemStack[size];
        this.title = title == null ? type.getDefaultTitle() : title;
    }

    /** Slots addItem and firstEmpty use (all slots here). */
    protected int storageSize() { return items.length; }

    static boolean isEmpty(ItemStack item) { return item == null || item.getType() == Material.AIR || item.getAmount() <= 0; }

    @Override public int getSize() { return items.length; }
    @Override public int getMaxStackSize() { return maxStack; }
    @Override public String getTitle() { return title; }
    @Override public InventoryType getType() { return type; }
    @Override public InventoryHolder getHolder() { return holder; }

    @Override
    public ItemStack getItem(int index) {
        ItemStack item = items[index];
        if (item != null && isEmpty(item)) items[index] = null;
        return items[index];
    }

    @Override
    public void setItem(int index, ItemStack item) { items[index] = isEmpty(item) ? null : item.clone(); }

    private int maxFor(ItemStack item) { return Math.min(item.getMaxStackSize(), maxStack); }

    @Override
    public HashMap<Integer, ItemStack> addItem(ItemStack... stacks) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < stacks.length; i++) {
            ItemStack item = stacks[i];
            if (item == null) throw new IllegalArgumentException("Item cannot be null");
            int toAdd = item.getAmount();
            int max = maxFor(item);
            for (int s = 0; s < storageSize() && toAdd > 0; s++) {
                ItemStack cur = getItem(s);
                if (cur != null && cur.isSimilar(item) && cur.getAmount() < max) {
                    int move = Math.min(max - cur.getAmount(), toAdd);
                    cur.setAmount(cur.getAmount() + move);
                    toAdd -= move;
                }
            }
            for (int s = 0; s < storageSize() && toAdd > 0; s++) {
                if (getItem(s) == null) {
                    ItemStack copy = item.clone();
                    copy.setAmount(Math.min(max, toAdd));
                    items[s] = copy;
                    toAdd -= copy.getAmount();
                }
            }
            if (toAdd > 0) {
                ItemStack left = item.clone();
                left.setAmount(toAdd);
                leftover.put(i, left);
            }
        }
        return leftover;
    }

    @Override
    public ItemStack[] getContents() {
        ItemStack[] out = new ItemStack[items.length];
        for (int i = 0; i < items.length; i++) out[i] = getItem(i);
        return out;
    }

    @Override
    public void setContents(ItemStack[] contents) {
        if (contents.length > items.length) throw new IllegalArgumentException("Invalid inventory size; expected " + items.length + " or less");
        for (int i = 0; i < items.length; i++) setItem(i, i < contents.length ? contents[i] : null);
    }

    @Override public ItemStack[] getStorageContents() { return Arrays.copyOf(getContents(), storageSize()); }

    @Override
    public int firstEmpty() {
        for (int i = 0; i < storageSize(); i++) if (getItem(i) == null) return i;
        return -1;
    }

    @Override
    public void remove(ItemStack item) {
        for (int i = 0; i < items.length; i++) if (getItem(i) != null && items[i].equals(item)) items[i] = null;
    }

    @Override public void clear(int index) { items[index] = null; }
    @Override public void clear() { Arrays.fill(items, null); }
    @Override public Iterator<ItemStack> iterator() { return Arrays.asList(getContents()).iterator(); }

    @Override
    public String toString() { return getClass().getSimpleName() + "{" + type + ", '" + title + "', " + Arrays.toString(items) + "}"; }
}
