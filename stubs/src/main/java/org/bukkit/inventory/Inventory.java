// Stand-in for the Bukkit API (in-memory test server): a fixed-size array of item slots. getItem returns the stored stack itself (changes to it show in
// the inventory, empty slots give null); setItem stores a copy.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.List;
import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;

public interface Inventory extends Iterable<ItemStack> {
    int getSize();
    int getMaxStackSize();
    String getName();
    String getTitle();
    InventoryType getType();
    InventoryHolder getHolder();
    List<HumanEntity> getViewers();
    ItemStack getItem(int index);
    void setItem(int index, ItemStack item);
    HashMap<Integer, ItemStack> addItem(ItemStack... items);
    HashMap<Integer, ItemStack> removeItem(ItemStack... items);
    ItemStack[] getContents();
    void setContents(ItemStack[] items);
    ItemStack[] getStorageContents();
    void setStorageContents(ItemStack[] items);
    boolean contains(Material material);
    boolean contains(ItemStack item);
    boolean containsAtLeast(ItemStack item, int amount);
    int first(Material material);
    int first(ItemStack item);
    int firstEmpty();
    void remove(Material material);
    void remove(ItemStack item);
    void clear(int index);
    void clear();
}
