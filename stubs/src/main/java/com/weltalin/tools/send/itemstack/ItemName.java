// Stand-in for the helper library com.weltalin.tools: the name an item shows.
package com.weltalin.tools.send.itemstack;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public final class ItemName {
    private ItemName() {
    }

    /** The custom display name, else the material's name (e.g. "DIAMOND_SWORD"); null for a null item. */
    public static String getName(ItemStack item) {
        if (item == null) {
            return null;
        }
        if (item.hasItemMeta()) {
            ItemMeta meta = item.getItemMeta();
            if (meta != null && meta.hasDisplayName()) {
                return meta.getDisplayName();
            }
        }
        return item.getType().name();
    }
}
