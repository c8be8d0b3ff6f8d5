/*
 * Turns main-hand click events into item function calls. It finds the held item and its hotbar
 * slot, maps the Bukkit action to an ItemFunctionType and passes them to the item function
 * manager.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterItemStack;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.bukkit.api.function.ItemFunctionType;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

public class InteractListener implements Listener {
    private final MainControlAdapter adapter;

    public InteractListener(MainControlAdapter mainControlAdapter) {
        this.adapter = mainControlAdapter;
    }

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        Player p = event.getPlayer();
        // Off-hand events are dropped, so only the main hand triggers functions.
        if (!EquipmentSlot.HAND.equals(event.getHand())) return;
        AdapterPlayer player = adapter.getBukkitApi().toPxRpgPlayer(p);
        // Returns early when isWeaponSlot is true for the player.
        if (player.isWeaponSlot()) return;

        // The slot index is passed on so the manager can clear that slot when an item is fully
        // consumed.
        int slot = p.getInventory().getHeldItemSlot();
        ItemStack item = p.getInventory().getItem(slot);
        if (item == null) return;
        ItemFunctionType ift;
        switch (event.getAction()) {
            case LEFT_CLICK_AIR:
                ift = ItemFunctionType.LEFT_CLICK_AIR;
                break;
            case LEFT_CLICK_BLOCK:
                ift = ItemFunctionType.LEFT_CLICK_BLOCK;
                break;
            case RIGHT_CLICK_AIR:
                ift = ItemFunctionType.RIGHT_CLICK_AIR;
                break;
            case RIGHT_CLICK_BLOCK:
                ift = ItemFunctionType.RIGHT_CLICK_BLOCK;
                break;
            // Other actions, such as physical interaction, trigger nothing.
            default:
                return;
        }
        AdapterItemStack itemStack = adapter.getBukkitApi().toPxRpgItemStack(item);
        adapter.getApi().getItemFunctionManager().useItem(player, slot, itemStack, ift);
    }
}
