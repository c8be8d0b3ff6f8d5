/*
 * Treats the player's own Bukkit inventory as an equipment container whose armor and off-hand
 * slots follow per-slot compatibility switches from the plugin API. A switched-off slot gets a
 * configured default item, and its refresh and parsing go through the base container. A
 * switched-on slot has any item taken out and handed back to the player. Slots other than 36 to 40
 * are ignored by displayFill, refresh and parser, and canEquip checks that the player has finished
 * loading and checks the item's type.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterItemStack;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.item.equip.EquipInter;
import com.weltalin.pxrpg.api.item.equip.container.EquipContainer;
import com.weltalin.pxrpg.api.item.equip.container.EquipContainerCreator;
import com.weltalin.pxrpg.bukkit.PxRpg;
import com.weltalin.pxrpg.bukkit.api.BukkitPxRpgAPI;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class ArmorContainer extends FillableEquipContainer implements EquipContainer {
    public ArmorContainer(AdapterPlayer player, EquipContainerCreator configCreator) {
        super(player, configCreator);
    }

    @Override
    public Inventory getInventory() {
        Player bukkitPlayer = loadFillItems();
        return bukkitPlayer.getInventory();
    }

    /**
     * Slot numbers follow Bukkit's player inventory layout: 36 boots, 37 legs, 38 chest, 39
     * helmet, 40 off hand.
     */
    private boolean isHatSlot(int slot) {
        return slot == 39;
    }

    private boolean isChestSlot(int slot) {
        return slot == 38;
    }

    private boolean isLegsSlot(int slot) {
        return slot == 37;
    }

    private boolean isBootsSlot(int slot) {
        return slot == 36;
    }

    private boolean isOffHandSlot(int slot) {
        return slot == 40;
    }

    /**
     * True only when the API's compatibility switch for that armor or off-hand slot is on; any
     * other slot number gives false.
     */
    private boolean isSlotEnabled(int slot) {
        BukkitPxRpgAPI api = PxRpg.getInstance().getBukkitPxRpgAPI();
        switch (slot) {
            case 36:
                if (api.isEnableCompatibleBoot()) return true;
                else return false;
            case 37:
                if (api.isEnableCompatibleLeg()) return true;
                else return false;
            case 38:
                if (api.isEnableCompatibleChest()) return true;
                else return false;
            case 39:
                if (api.isEnableCompatibleHat()) return true;
                else return false;
            case 40:
                if (api.isEnableCompatibleOffHand()) return true;
                else return false;
        }
        return false;
    }

    /**
     * Not the exact negation of isSlotEnabled: both return false for slots outside 36 to 40, so
     * callers pair it with isArmorSlot.
     */
    private boolean isSlotDisabled(int slot) {
        BukkitPxRpgAPI api = PxRpg.getInstance().getBukkitPxRpgAPI();
        switch (slot) {
            case 36:
                if (!api.isEnableCompatibleBoot()) return true;
                else return false;
            case 37:
                if (!api.isEnableCompatibleLeg()) return true;
                else return false;
            case 38:
                if (!api.isEnableCompatibleChest()) return true;
                else return false;
            case 39:
                if (!api.isEnableCompatibleHat()) return true;
                else return false;
            case 40:
                if (!api.isEnableCompatibleOffHand()) return true;
                else return false;
        }
        return false;
    }

    private boolean isArmorSlot(int slot) {
        return isHatSlot(slot) ||
                isChestSlot(slot) ||
                isLegsSlot(slot) ||
                isBootsSlot(slot) ||
                isOffHandSlot(slot);
    }

    @Override
    protected void displayFill(int slot) {
        // Defaults are placed only in armor slots whose compatibility switch is off; for example,
        // slot 39 with the hat switch off gets getDefaultHat().
        if (!isArmorSlot(slot)) return;
        if (isSlotEnabled(slot)) return;
        BukkitPxRpgAPI api = PxRpg.getInstance().getBukkitPxRpgAPI();
        ItemStack bukkitItem;
        if (isHatSlot(slot)) {
            bukkitItem = api.getDefaultHat();
        } else if (isChestSlot(slot)) {
            bukkitItem = api.getDefaultChest();
        } else if (isLegsSlot(slot)) {
            bukkitItem = api.getDefaultLeg();
        } else if (isBootsSlot(slot)) {
            bukkitItem = api.getDefaultBoot();
        } else if (isOffHandSlot(slot)) {
            bukkitItem = api.getDefaultOffHandWeapon();
        } else {
            return;
        }
        // Writes straight into the live player inventory returned by getInventory.
        getInventory().setItem(slot, bukkitItem);
    }

    @Override
    public void refresh(int slot) {
        // Only switched-off armor slots are refreshed by the base container; every other slot is
        // left untouched.
        if (isArmorSlot(slot) && isSlotDisabled(slot)) {
            super.refresh(slot);
        }
    }

    @Override
    public void parser(int slot) {
        if (isArmorSlot(slot)) {
            if (isSlotDisabled(slot)) {
                super.parser(slot);
            } else {
                // In a switched-on slot the item is taken out and its equip removed; it goes back
                // to the player only when it is an equip and not a model item.
                if (hasItem(slot)) {
                    removeEquip(slot);
                    AdapterItemStack stack = removeItem(slot);
                    if (stack.isEquip() && !stack.isModelItem()) {
                        getPlayer().giveItem(stack);
                    }
                }
            }
        }
    }

    /**
     * Only fetches the Bukkit player for the stored adapter player through the API; no fill items
     * are placed here.
     */
    private Player loadFillItems() {
        BukkitPxRpgAPI api = PxRpg.getInstance().getBukkitPxRpgAPI();
        return api.toBukkitPlayer(player);
    }

    /**
     * Reading and writing are refused for hotbar slots 0 to 8 and allowed for every other index,
     * negative ones included.
     */
    @Override
    public boolean canWriteEquip(int slot, EquipInter equip) {
        return slot < 0 || slot > 8;
    }

    @Override
    public boolean canReadEquip(int slot, EquipInter equip) {
        return slot < 0 || slot > 8;
    }

    /**
     * The loading check uses the container's own player field, while the adapterPlayer argument is
     * only passed to equip.canEquip.
     */
    @Override
    public boolean canEquip(AdapterPlayer adapterPlayer, int slot, EquipInter equip) {

        // 是否加载完成
        if (!player.isLoadOver()) {
            player.sendLoadingMsg();
            return false;
        }

        // A non-positive getSize() means no upper bound; with size 40, slot 40 is rejected while
        // slot 39 passes. The equip's type must also be a sub equip type.
        if(
                (getSize()>0&&slot>=getSize())
                        || equip == null
                        || !equip.canEquip(adapterPlayer)
                        || !equip.getEquipType().isEquipTypeSub()
        ) {
            return false;
        }
        return true;
    }
}
