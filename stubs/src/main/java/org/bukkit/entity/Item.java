// Stand-in for the Bukkit API (in-memory test server): a dropped item lying in the world.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

public interface Item extends Entity {
    ItemStack getItemStack();
}
