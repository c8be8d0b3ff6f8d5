/*
 * Cancels player actions that would move items into or out of slots the API reserves: the
 * configured main-hand hotbar slot, the off hand and the four armor slots, each switched on by its
 * own flag. Inventory clicks are turned into an offset from the raw slot number, so one set of
 * checks serves both the player's own inventory view and any container view. Two handlers share
 * InventoryClickEvent, one for ordinary clicks and one for number-key swaps, and the entity
 * handlers stop the reserved main-hand item from going into item frames and onto armor stands.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.bukkit.api.BukkitPxRpgAPI;

import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerSwapHandItemsEvent;
import org.bukkit.inventory.Inventory;

public class ReservedSlotListener implements Listener {

    private final MainControlAdapter adapter;

    public ReservedSlotListener(MainControlAdapter mainControlAdapter) {
        adapter = mainControlAdapter;
    }

    /**
     * With the compatible off hand enabled, the hand-swap key is blocked entirely, whatever is
     * held.
     */
    @EventHandler(ignoreCancelled = true)
    public void onPlayerSwapHandItems(PlayerSwapHandItemsEvent e) {
        BukkitPxRpgAPI api = adapter.getBukkitApi();
        if (api.isEnableCompatibleOffHand()){
            e.setCancelled(true);
        }
    }


    @EventHandler(ignoreCancelled = true)
    public void onInventoryClick(InventoryClickEvent e) {
        if (!(e.getWhoClicked() instanceof Player)) return;
        // NUMBER_KEY and any click type not listed fall to default and are left alone here; number
        // keys are handled by onNumberKeyClick.
        switch (e.getClick()) {
            case CONTROL_DROP:
            case DOUBLE_CLICK:
            case DROP:
            case LEFT:
            case MIDDLE:
            case RIGHT:
            case SHIFT_LEFT:
            case SHIFT_RIGHT: {
                Inventory inv = e.getInventory();
                // locSlot ends up as the hotbar index 0-8; in the player's own view 9 is the off hand
                // and -31..-28 are the armor slots
                int locSlot = e.getRawSlot() - 27;
                BukkitPxRpgAPI api = adapter.getBukkitApi();

                if (inv.getType() != InventoryType.CRAFTING) {
                    // A container view puts the container's slots first, so subtracting its size
                    // maps the hotbar to 0-8: with a 54-slot container, raw 81 gives 81 - 27 - 54
                    // = 0. Only the main-hand check runs in this view.
                    locSlot -= inv.getSize();
                    if (api.isEnableWeaponLimitation() && locSlot == api.getMainHandSlot()) {
                        e.setCancelled(true);
                    }
                    return;
                }
                // In the player's own view, raw 36 (the first hotbar slot) becomes 36 - 27 - 9 =
                // 0, raw 45 becomes 9 and raw 5 becomes -31.
                locSlot -= 9;
                if (api.isEnableWeaponLimitation() && locSlot == api.getMainHandSlot()) {
                    e.setCancelled(true);
                    return;
                }
                if (locSlot == 9 && api.isEnableCompatibleOffHand()) {
                    e.setCancelled(true);
                    return;
                }
                if (api.isEnableCompatibleHat() && locSlot == -31) {
                    e.setCancelled(true);
                    return;
                }
                if (api.isEnableCompatibleChest() && locSlot == -30) {
                    e.setCancelled(true);
                    return;
                }
                if (api.isEnableCompatibleLeg() && locSlot == -29) {
                    e.setCancelled(true);
                    return;
                }
                if (api.isEnableCompatibleBoot() && locSlot == -28) {
                    e.setCancelled(true);

                }
                return;
            }
            default:
        }
    }

    @EventHandler(ignoreCancelled = true)
    public void onPlayerInteractEntity(PlayerInteractEntityEvent e) {
        BukkitPxRpgAPI api = adapter.getBukkitApi();

        // Only the reserved main-hand slot matters here; holding any other hotbar slot lets the
        // interaction through.
        if (!api.isEnableWeaponLimitation() || e.getPlayer().getInventory().getHeldItemSlot() != api.getMainHandSlot())
            return;
        EntityType type = e.getRightClicked().getType();
        if (type.equals(EntityType.ITEM_FRAME) || type.equals(EntityType.ARMOR_STAND))
            e.setCancelled(true);
    }

    /**
     * Armor stands are equipped through the positional interaction, which has its own handler list,
     * so the same check is applied here.
     */
    @EventHandler(ignoreCancelled = true)
    public void onPlayerInteractAtEntity(PlayerInteractAtEntityEvent e) {
        // Passing the event on works because PlayerInteractAtEntityEvent extends
        // PlayerInteractEntityEvent.
        onPlayerInteractEntity(e);
    }

    /**
     * A number key swaps the clicked slot with hotbar slot getHotbarButton, so the main-hand check
     * tests both ends of the swap; the offset arithmetic is the same as in onInventoryClick.
     */
    @EventHandler(ignoreCancelled = true)
    public void onNumberKeyClick(InventoryClickEvent e) {
        if (!(e.getWhoClicked() instanceof Player)) return;
        if (e.getClick() != ClickType.NUMBER_KEY) return;
        BukkitPxRpgAPI api = adapter.getBukkitApi();
        int locSlot = e.getRawSlot() - 27;

        Inventory inv = e.getInventory();
        if (inv.getType() == InventoryType.CRAFTING) {
            locSlot -= 9;
        } else {
            locSlot -= inv.getSize();
        }
        if (api.isEnableWeaponLimitation() && (e.getHotbarButton() == api.getMainHandSlot() || locSlot == api.getMainHandSlot())) {
            e.setCancelled(true);
            return;
        }
        if (api.isEnableCompatibleOffHand() && locSlot == 9) {
            e.setCancelled(true);
            return;
        }
        if (api.isEnableCompatibleHat() && locSlot == -31) {
            e.setCancelled(true);
            return;
        }
        if (api.isEnableCompatibleChest() && locSlot == -30) {
            e.setCancelled(true);
            return;
        }
        if (api.isEnableCompatibleLeg() && locSlot == -29) {
            e.setCancelled(true);
            return;
        }
        if (api.isEnableCompatibleBoot() && locSlot == -28) {
            e.setCancelled(true);

        }
    }
}
