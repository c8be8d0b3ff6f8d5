// Stand-in for the Bukkit API (in-memory test server): a player's inventory: 0-8 hotbar, 9-35 storage, 36 boots, 37 leggings, 38 chestplate, 39 helmet, 40 off hand.
package org.bukkit.craftbukkit.v1_12_R1;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class CraftPlayerInventory extends CraftInventory implements PlayerInventory {
    private int heldSlot;

    public CraftPlayerInventory(HumanEntity holder) { super(holder, InventoryType.PLAYER, 41, InventoryType.PLAYER.getDefaultTitle()); }

    @Override protected int storageSize() { return 36; }
    @Override public HumanEntity getHolder() { return (HumanEntity) super.getHolder(); }

    @Override public void setHelmet(ItemStack helmet) { setItem(39, helmet); }
    @Override public void setChestplate(ItemStack chestplate) { setItem(38, chestplate); }
    @Override public void setLeggings(ItemStack leggings) { setItem(37, leggings); }
    @Override public void setBoots(ItemStack boots) { setItem(36, boots); }

    private static ItemStack orAir(ItemStack item) { return item == null ? new ItemStack(Material.AIR, 0) : item; }

    /** The main-hand stack itself; an AIR stack when empty. */
    @Override public ItemStack getItemInMainHand() { return orAir(getItem(heldSlot)); }
    @Override public void setItemInMainHand(ItemStack item) { setItem(heldSlot, item); }
    @Override public void setItemInOffHand(ItemStack item) { setItem(40, item); }
    @Override public int getHeldItemSlot() { return heldSlot; }

    @Override
    public void setHeldItemSlot(int slot) {
        if (slot < 0 || slot > 8) throw new IllegalArgumentException("Slot is not between 0 and 8 inclusive");
        this.heldSlot = slot;
    }
}
