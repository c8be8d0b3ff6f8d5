// Stand-in for the Bukkit API (in-memory test server): something that owns an inventory.
package org.bukkit.inventory;

public interface InventoryHolder {
    Inventory getInventory();
}
