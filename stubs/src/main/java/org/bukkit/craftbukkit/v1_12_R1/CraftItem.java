// Stand-in for the Bukkit API (in-memory test server): a dropped item entity.
package org.bukkit.craftbukkit.v1_12_R1;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class CraftItem extends CraftEntity implements Item {
    private ItemStack stack;
    private int pickupDelay = 10;

    public CraftItem(CraftServer server, Location location, ItemStack stack) {
        super(server, EntityType.DROPPED_ITEM, location, null);
        this.stack = stack.clone();
    }

    @Override public ItemStack getItemStack() { return stack; }
}
