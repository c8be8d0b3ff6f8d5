// Stand-in for the Bukkit API (in-memory test server): a fixed-size array of item slots. getItem returns the stored stack itself (changes to it show in
// the inventory, empty slots give null); setItem stores a copy.
package org.bukkit.inventory;

import java.util.HashMap;
import org.bukkit.event.inventory.InventoryType;

public interface Inventory extends Iterable<ItemStack> {
    int getSize();
    int getMaxStackSize();
    String getTitle();
    InventoryType getType();
    InventoryHolder getHolder();
    ItemStack getItem(int index);
    void setItem(int index, ItemStack item);
    HashMap<Integer, ItemStack> addItem(ItemStack... items);
    ItemStack[] getContents();
    void setContents(ItemStack[] items);
    ItemStack[] getStorageContents();
    int firstEmpty();
    void remove(ItemStack item);
    void clear(int index);
    void clear();
}
