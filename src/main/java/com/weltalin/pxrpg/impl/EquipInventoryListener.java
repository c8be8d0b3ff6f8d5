/*
 * Keeps the vanilla armor and off-hand slots of the player's own inventory view in step with the
 * plugin's equip container, which is looked up from the player's data each time it is needed.
 * onInventoryClick routes clicks by click type. Right and shift clicks on an armor slot unequip
 * into a free storage slot, while on a storage slot they quick-equip into a permitted armor slot.
 * Left clicks on an armor slot swap it with the cursor, and drop and number-key clicks on
 * plugin-managed slots are cancelled. Per-slot "compatible" flags from the API mark slots left to
 * vanilla handling. Drags onto managed slots and off-hand swaps are also blocked, and the
 * container's parser() runs once the player finishes loading.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterItemStack;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.item.equip.EquipInter;
import com.weltalin.pxrpg.api.item.equip.container.EquipContainer;
import com.weltalin.pxrpg.api.item.equip.type.EquipType;
import com.weltalin.pxrpg.api.item.equip.type.EquipTypeSub;
import com.weltalin.pxrpg.api.player.PlayerData;
import com.weltalin.pxrpg.bukkit.PxRpg;
import com.weltalin.pxrpg.bukkit.api.BukkitPxRpgAPI;
import com.weltalin.pxrpg.bukkit.api.event.PxRpgPlayerLoadOverEvent;

import java.util.Set;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerSwapHandItemsEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * Registered as a Bukkit listener; the inherited applyConfiguredBindType supplies the stack
 * actually stored in the container whenever an equip is put on.
 */
public class EquipInventoryListener extends EquipBindTypeResolver implements Listener {

    /**
     * 是否为头盔装备栏
     *
     * @param slot 被点击的栏位
     * @return 是或否
     */
    private boolean isHatSlot(int slot) {
        // Numbers follow Bukkit PlayerInventory indices, as in the sibling checks: 36 boots, 37
        // leggings, 38 chestplate, 39 helmet, 40 off hand.
        return slot == 39;
    }

    /**
     * 是否为胸甲装备栏
     *
     * @param slot 被点击的栏位
     * @return 是或否
     */
    private boolean isChestSlot(int slot) {
        return slot == 38;
    }

    /**
     * 是否为腿甲装备栏
     *
     * @param slot 被点击的栏位
     * @return 是或否
     */
    private boolean isLegSlot(int slot) {
        return slot == 37;
    }

    /**
     * 是否为鞋子装备栏
     *
     * @param slot 被点击的栏位
     * @return 是或否
     */
    private boolean isBootSlot(int slot) {
        return slot == 36;
    }

    /**
     * 是否为副手装备栏
     *
     * @param slot 被点击的栏位
     * @return 是或否
     */
    private boolean isOffHandSlot(int slot) {
        return slot == 40;
    }

    /**
     * 是否为装备栏
     *
     * @param slot 被点击的栏位
     * @return 是或否
     */
    private boolean isArmorSlot(int slot) {
        // Includes the off-hand slot 40, so every "armor slot" branch below also covers the off
        // hand.
        return isHatSlot(slot) || isChestSlot(slot) || isLegSlot(slot) || isBootSlot(slot) || isOffHandSlot(slot);
    }

    /**
     * 是否启用兼容(禁用原版装备框)
     *
     * @param slot 栏位
     * @return 是否启用兼容
     */
    private boolean isSlotCompatibleEnabled(int slot) {
        // True only for slots 36 to 40 whose compatible flag is on, meaning vanilla handles them;
        // any other slot gives false.
        final BukkitPxRpgAPI api = PxRpg.getInstance().getBukkitPxRpgAPI();
        switch (slot) {
            case 36:
                if (api.isEnableCompatibleBoot())
                    return true;
                break;
            case 37:
                if (api.isEnableCompatibleLeg())
                    return true;
                break;
            case 38:
                if (api.isEnableCompatibleChest())
                    return true;
                break;
            case 39:
                if (api.isEnableCompatibleHat())
                    return true;
                break;
            case 40:
                if (api.isEnableCompatibleOffHand())
                    return true;
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Not the plain negation of isSlotCompatibleEnabled: for a slot outside 36 to 40, such as 10,
     * both return false, so callers pair this with isArmorSlot.
     */
    private boolean isSlotCompatibleDisabled(int slot) {
        final BukkitPxRpgAPI api = PxRpg.getInstance().getBukkitPxRpgAPI();
        switch (slot) {
            case 36:
                if (!api.isEnableCompatibleBoot())
                    return true;
                break;
            case 37:
                if (!api.isEnableCompatibleLeg())
                    return true;
                break;
            case 38:
                if (!api.isEnableCompatibleChest())
                    return true;
                break;
            case 39:
                if (!api.isEnableCompatibleHat())
                    return true;
                break;
            case 40:
                if (!api.isEnableCompatibleOffHand())
                    return true;
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * 用当前手中物品直接替换栏位内物品
     *
     * @param event 事件
     */
    private void swapEquipWithCursor(InventoryClickEvent event) {
        // Reached only for left clicks on armor slots; a compatible slot returns here before
        // anything is cancelled, leaving vanilla to handle it.
        final int slot = event.getSlot();
        Player player = (Player) event.getWhoClicked();
        PlayerInventory playerInventory = player.getInventory();
        if (isSlotCompatibleEnabled(event.getSlot())) {
            return;
        }
        final ItemStack item = event.getCurrentItem();
        final ItemStack cursor = event.getCursor();
        final BukkitPxRpgAPI api = PxRpg.getInstance().getBukkitPxRpgAPI();
        final AdapterItemStack cursorItem = api.toPxRpgItemStack(cursor);
        final AdapterItemStack adapterItemStack = api.toPxRpgItemStack(item);
        final AdapterPlayer adapterPlayer = api.toPxRpgPlayer(player);
        // Cancelling while data is still loading stops vanilla from moving the item into or out of
        // the slot before the container exists.
        if (!adapterPlayer.isLoadOver()) {
            event.setCancelled(true);
            adapterPlayer.sendLoadingMsg();
            return;
        }
        final PlayerData playerData = adapterPlayer.getPlayerData();
        final EquipContainer equipContainer = playerData.getEquip().getEquipContainer("crafting", "crafting");
        //脱下装备
        if (cursorItem.isAir()) {
            if (adapterItemStack.isAir()) {
                return;
            }
            // Cancelled before the equip test, so a non-equip stack sitting in a managed slot
            // cannot be picked up either.
            event.setCancelled(true);
            if (!adapterItemStack.isEquip()) {
                return;
            }
            if (equipContainer == null) {
                adapterPlayer.sendMessage("装备容器错误,请联系管理员");
                return;
            }
            // The equip record is dropped first, then removeItem hands back the stored stack; a
            // model item or air is not given to the cursor, which is cleared instead.
            equipContainer.removeEquip(slot);
            final AdapterItemStack adapterItemStack1 = equipContainer.removeItem(slot);
            event.setCursor(api.toBukkitItemStack((adapterItemStack1.isModelItem() || adapterItemStack1.isAir()) ? null : adapterItemStack1));
        }
        //穿戴装备
        else {
            // Putting on needs an equip whose type is an EquipTypeSub; otherwise the click is
            // cancelled with a message.
            if (!cursorItem.isEquip()) {
                adapterPlayer.sendMessage("该物品不是装备");
                event.setCancelled(true);
                return;
            }
            final EquipInter equip = cursorItem.getEquip();
            if (!equip.getEquipType().isEquipTypeSub()) {
                adapterPlayer.sendMessage("该装备无法穿戴到此栏位");
                event.setCancelled(true);
                return;
            }
            final EquipTypeSub equipType = (EquipTypeSub) equip.getEquipType();
            // From here every path keeps the event cancelled, so vanilla never places the cursor
            // stack and the slot changes only through the container.
            event.setCancelled(true);
            if (equipContainer == null) {
                adapterPlayer.sendMessage("装备容器错误,请联系管理员");
                return;
            }
            // Each check fires only for its own slot, e.g. a chestplate dropped on slot 39 fails
            // the helmet test and returns with the cursor unchanged.
            if (isHatSlot(slot) && !equipType.isHelmet()) {
                adapterPlayer.sendMessage("该装备不是头盔");
                return;
            }
            if (isChestSlot(slot) && !equipType.isChestplate()) {
                adapterPlayer.sendMessage("该装备不是盔甲");
                return;
            }
            if (isLegSlot(slot) && !equipType.isLeggings()) {
                adapterPlayer.sendMessage("该装备不是护腿");
                return;
            }
            if (isBootSlot(slot) && !equipType.isBoots()) {
                adapterPlayer.sendMessage("该装备不是靴子");
                return;
            }
            if (isOffHandSlot(slot) && !equipType.isOffHand()) {
                adapterPlayer.sendMessage("该装备不是副手");
                return;
            }
            // If the container refuses, nothing changes. On success the previous slot stack (read
            // before the change) moves to the cursor, or the cursor is cleared when that stack was
            // a model item or air.
            if (equipContainer.canEquip(adapterPlayer, slot, equip)) {
                equipContainer.setEquip(slot, equip);
                equipContainer.setItem(slot, applyConfiguredBindType(equip, cursorItem));
                event.setCursor(adapterItemStack.isModelItem() || adapterItemStack.isAir() ? null : item);
            }
        }
    }

    /**
     * Collects the managed slots matching the type's flags, skipping slots whose compatible flag
     * is on. A helmet type with hat compatibility off gives {39}; with it on the set is empty. A
     * null type also yields an empty set.
     */
    private Set<Integer> getAllowedEquipSlots(EquipTypeSub equipTypeSub) {
        Set<Integer> set = EmptyLists.newEmptyHashSet();
        if (equipTypeSub == null) {
            return set;
        }
        final BukkitPxRpgAPI api = PxRpg.getInstance().getBukkitPxRpgAPI();
        if (equipTypeSub.isHelmet() && !api.isEnableCompatibleHat()) {
            set.add(39);
        }
        if (equipTypeSub.isChestplate() && !api.isEnableCompatibleChest()) {
            set.add(38);
        }
        if (equipTypeSub.isLeggings() && !api.isEnableCompatibleLeg()) {
            set.add(37);
        }
        if (equipTypeSub.isBoots() && !api.isEnableCompatibleBoot()) {
            set.add(36);
        }
        if (equipTypeSub.isOffHand() && !api.isEnableCompatibleOffHand()) {
            set.add(40);
        }
        return set;
    }

    /**
     * 快速穿戴到对应装备栏位(将物品视为未穿戴直接移动到对应栏位)
     *
     * @param event 事件
     */
    private void quickEquip(InventoryClickEvent event) {
        // Reached for shift and right clicks on main storage slots; moves the clicked equip
        // straight into a managed armor slot.
        final Player bukkitPlayer = (Player) event.getWhoClicked();
        final PlayerInventory inv = bukkitPlayer.getInventory();
        final BukkitPxRpgAPI api = PxRpg.getInstance().getBukkitPxRpgAPI();
        final ItemStack item = event.getCurrentItem();
        final AdapterItemStack adapterItemStack = api.toPxRpgItemStack(item);
        final AdapterPlayer player = api.toPxRpgPlayer(bukkitPlayer);
        PxRpg.getInstance().getPxRpgAPI();
        if (adapterItemStack.isAir()) {
            return;
        }
        if (!adapterItemStack.isEquip()) {
            return;
        }
        final EquipInter equip = adapterItemStack.getEquip();
        // A type that is not an EquipTypeSub becomes null, which gives an empty slot set below.
        final EquipTypeSub equipType = equip.getEquipType().isEquipTypeSub() ? (EquipTypeSub) equip.getEquipType() : null;
        final Set<Integer> canEquipSlots = getAllowedEquipSlots(equipType);
        // Returning without cancelling leaves the click to vanilla when no managed slot fits.
        if (canEquipSlots.isEmpty()) {
            return;
        }
        if (!player.isLoadOver()) {
            player.sendLoadingMsg();
            return;
        }
        PlayerData playerData = player.getPlayerData();
        if (playerData == null) {
            player.sendMessage("你的数据没有正确载入,请尝试重新登录,如果还是出现该情况,请联系管理员");
            return;
        }
        final EquipContainer equipContainer = playerData.getEquip().getEquipContainer("crafting", "crafting");
        if (equipContainer == null) {
            return;
        }
        // Takes the first candidate, in the set's iteration order, whose slot holds no equip; if
        // all are filled it falls back to the first element and replaces what is there.
        int newSlot = -1;
        for (final Integer candidate : canEquipSlots) {
            if (!equipContainer.isEquip(candidate)) {
                newSlot = candidate;
                break;
            }
        }
        if (newSlot == -1) {
            newSlot = canEquipSlots.iterator().next();
        }
        // The event stays cancelled even if the checks below fail, so the clicked item remains in
        // its storage slot.
        event.setCancelled(true);
        if (!equip.canEquip(player)) {
            return;
        }
        if (equipContainer.canEquip(player, newSlot, equip)) {
            // The old stack is read from the Bukkit inventory before the container writes the
            // slot; it goes into the clicked slot, or that slot is cleared when the old stack was
            // a model item or air.
            final ItemStack equipOldItem = inv.getItem(newSlot);
            final AdapterItemStack adapterItemStack1 = api.toPxRpgItemStack(equipOldItem);
            event.setCurrentItem(adapterItemStack1.isModelItem() || adapterItemStack1.isAir() ? null : equipOldItem);
            equipContainer.setEquip(newSlot, equip);
            equipContainer.setItem(newSlot, applyConfiguredBindType(equip, adapterItemStack));
        }
    }

    /**
     * Reached for shift and right clicks on armor slots; moves the worn equip into the first free
     * storage slot.
     */
    private void unequipToInventory(InventoryClickEvent event) {
        final Player player = (Player) event.getWhoClicked();
        final PlayerInventory inv = player.getInventory();
        if (isSlotCompatibleEnabled(event.getSlot())) {
            return;
        }
        final BukkitPxRpgAPI api = PxRpg.getInstance().getBukkitPxRpgAPI();
        final ItemStack item = event.getCurrentItem();
        final AdapterItemStack adapterItemStack = api.toPxRpgItemStack(item);
        if (adapterItemStack.isAir()) {
            return;
        }
        // Any non-air stack in a managed slot cancels the click, even when it is not an equip.
        event.setCancelled(true);
        if (!adapterItemStack.isEquip())
            return;
        int emptySlot = inv.firstEmpty();
        final AdapterPlayer adapterPlayer = api.toPxRpgPlayer(player);
        // firstEmpty gives -1 when full; an index at or past the storage length is also rejected,
        // so the item never lands in an armor or off-hand slot.
        if (emptySlot == -1 || emptySlot >= inv.getStorageContents().length) {
            adapterPlayer.sendMessage("Your backpack is full and you can't unload it");
            return;
        }
        final EquipInter equip = adapterItemStack.getEquip();
        if (!adapterPlayer.isLoadOver()) {
            adapterPlayer.sendLoadingMsg();
            return;
        }
        PlayerData playerData = adapterPlayer.getPlayerData();
        if (playerData == null) {
            adapterPlayer.sendMessage("你的数据没有正确载入,请尝试重新登录,如果还是出现该情况,请联系管理员");
            return;
        }
        final EquipContainer equipContainer = playerData.getEquip().getEquipContainer("crafting", "crafting");
        if (equipContainer == null) {
            return;
        }
        // The stack is placed in storage first, then the container's equip record and item for the
        // clicked slot are cleared.
        inv.setItem(emptySlot, item);
        equipContainer.removeEquip(event.getSlot());
        equipContainer.setItem(event.getSlot(), null);
    }

    /**
     * A drag is cancelled as a whole if any slot it touches is a managed armor or off-hand slot;
     * drags over storage or compatible slots only pass through.
     */
    @EventHandler(ignoreCancelled = true)
    public void onInventoryDrag(InventoryDragEvent event) {
        if (!(event.getWhoClicked() instanceof Player)) {
            return;
        }
        final Inventory inv = event.getInventory();
        if (!InventoryType.CRAFTING.equals(inv.getType())) {
            return;
        }
        for (final int slot : event.getInventorySlots()) {
            if (isArmorSlot(slot) && !isSlotCompatibleEnabled(slot)) {
                event.setCancelled(true);
                return;
            }
        }
    }

    /**
     * With off-hand compatibility off, every hand swap is cancelled. The message is sent only when
     * the item that would move into the off hand is an off-hand equip.
     */
    @EventHandler(ignoreCancelled = true)
    public void onSwapHandItems(PlayerSwapHandItemsEvent event) {
        final BukkitPxRpgAPI api = PxRpg.getInstance().getBukkitPxRpgAPI();
        if (api.isEnableCompatibleOffHand())
            return;
        event.setCancelled(true);
        final AdapterPlayer adapterPlayer = api.toPxRpgPlayer(event.getPlayer());
        final ItemStack mainItem = event.getMainHandItem();
        final ItemStack item1 = event.getOffHandItem();
        final AdapterItemStack adapterItemStack = api.toPxRpgItemStack(item1);
        if (adapterItemStack.isEquip()) {
            final EquipInter equip = adapterItemStack.getEquip();
            if (equip == null) {
                return;
            }
            final EquipType equipType = equip.getEquipType();
            if (!equipType.isEquipTypeSub()) {
                return;
            }
            final EquipTypeSub sub = (EquipTypeSub) equipType;
            if (sub.isOffHand()) {
                adapterPlayer.sendMessage("如要穿戴副手请打开背包右键穿戴");
            }
        }
    }

    /**
     * Once the player's data has loaded, the container's parser() runs, if the container exists.
     */
    @EventHandler
    public void onPlayerLoadOver(PxRpgPlayerLoadOverEvent event) {
        final EquipContainer equipContainer = event.getPlayer().getPlayerData().getEquip().getEquipContainer("crafting", "crafting");
        if (equipContainer != null)
            equipContainer.parser();
    }

    @EventHandler(ignoreCancelled = true)
    public void onInventoryClick(InventoryClickEvent event) {
        // Only the player's own inventory view, whose type is CRAFTING, is handled.
        if (!(event.getWhoClicked() instanceof Player)) return;
        final Inventory inv = event.getInventory();
        if (!InventoryType.CRAFTING.equals(inv.getType()))
            return;
        // Raw slots 0 to 4 are the crafting result and 2x2 grid of that view, which this listener
        // never touches.
        if (event.getRawSlot() < 5) return;  //只处理装备相关的事件
        final Player player = (Player) event.getWhoClicked();
        // Creative-mode inventory clicks bypass all equip handling.
        if (event.getClick() == ClickType.CREATIVE) {
            return;
        }
        final PlayerInventory inventory = player.getInventory();
        final AdapterPlayer adapterPlayer = PxRpg.getInstance().getBukkitPxRpgAPI().toPxRpgPlayer(player);
        final int slot = event.getSlot();
        switch (event.getClick()) {
            case SHIFT_LEFT:
            case SHIFT_RIGHT:
            case RIGHT:
                if (isArmorSlot(slot)) {
                    unequipToInventory(event);
                    break;
                }
                //若不为背包栏
                else if (slot < 0 || slot >= inventory.getStorageContents().length) {
                    break;
                }
                //快速穿戴装备
                quickEquip(event);
                break;
            case LEFT:
                if (isArmorSlot(slot)) {
                    swapEquipWithCursor(event);
                }
                break;
            case DROP: //取消按Q丢出装备
            case CONTROL_DROP:
                // Only managed slots are protected; compatible slots keep vanilla drop behavior.
                if (isArmorSlot(slot) && isSlotCompatibleDisabled(slot)) {
                    adapterPlayer.sendMessage("如要丢弃装备请先脱下");
                    event.setCancelled(true);
                }
                break;
            case NUMBER_KEY: //取消通过数字键进行快速穿戴
                // The click is always cancelled on a managed slot; the hint is sent only when the
                // slot holds an equip.
                if (isArmorSlot(slot) && isSlotCompatibleDisabled(slot)) {
                    final ItemStack item = inventory.getItem(slot);
                    final AdapterItemStack adapterItemStack = PxRpg.getInstance().getBukkitPxRpgAPI().toPxRpgItemStack(item);
                    event.setCancelled(true);
                    if (adapterItemStack.isEquip())
                        adapterPlayer.sendMessage("如要脱下装备请直接右键");
                }
                break;
            default:
                break;
        }
    }
}
