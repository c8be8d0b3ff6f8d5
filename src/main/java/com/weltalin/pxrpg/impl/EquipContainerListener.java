/*
 * Handles clicks and drags in inventory views whose holder is an EquipContainerHolder, so the top
 * rows act as an equipment container rather than plain storage. onInventoryClick routes by raw
 * slot. A container slot is always cancelled, and for its owner a left click goes to
 * onLeftClickEquip and a right click to onRightClickUnequip. In the player's own inventory, left,
 * middle, number-key, drop and creative clicks pass, and a right click on a PxRpg equip
 * quick-equips through equipFromBackpack. Each change updates both the container's equip record
 * and its stored item for the same slot. onInventoryDrag blocks drags by non-owners and any drag
 * that reaches a container slot.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterItemStack;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.item.equip.EquipInter;
import com.weltalin.pxrpg.api.item.equip.container.EquipContainer;
import com.weltalin.pxrpg.bukkit.PxRpg;
import com.weltalin.pxrpg.bukkit.api.BukkitPxRpgAPI;

import java.util.Map;
import java.util.Set;

import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

/**
 * The parent class supplies applyConfiguredBindType, whose result is the item stored in a
 * container slot after equipping.
 */
public class EquipContainerListener extends EquipBindTypeResolver implements Listener {

    private final MainControlAdapter adapter;


    public EquipContainerListener(MainControlAdapter mainControlAdapter){
        this.adapter=mainControlAdapter;
    }

    //todo Improved checking for '?' and the processing of bind. Shift - click to equip, right click to unequip, copy the player's inventory, render information to player's attribute bar

    private void onLeftClickEquip(InventoryClickEvent e) {
        // Runs on a left click on a container slot, after onInventoryClick has cancelled the
        // event. A cursor equip that canEquip accepts replaces the slot, and the old slot item
        // returns to the cursor only if it is a PxRpg equip. With an empty cursor, a PxRpg equip
        // in the slot is picked up and both slot records are cleared. Non-equip cursor items and
        // refused equips change nothing.
        Inventory inv = e.getInventory();
        InventoryHolder ih = inv.getHolder();
        EquipContainerHolder peih =(EquipContainerHolder)ih;
        AdapterPlayer pd=peih.getPlayer();
        EquipContainer ec = peih.getEquipContainer();
        // The raw slot is below ec.getSize() here, so it indexes the container directly.
        int slot = e.getRawSlot();


        HumanEntity he = e.getWhoClicked();
        Player p = (Player)he;


        BukkitPxRpgAPI api=PxRpg.getInstance().getBukkitPxRpgAPI();
        AdapterPlayer player = api.toPxRpgPlayer(p);
        pd.getPlayerData();


        ItemStack item = e.getCursor();
        AdapterItemStack cccc = api.toPxRpgItemStack(item);

        if(!cccc.isAir()){
            if(!cccc.isEquip()){
                //非装备,忽略

                return;
            }else{
                EquipInter equip = cccc.getEquip();


                if(!ec.canEquip(player,slot,equip)){
                    return ;
                }

                // 可以装备
                ItemStack clickItem = e.getCurrentItem();
                api.toPxRpgItemStack(clickItem);
                ec.setEquip(slot,equip);
                ec.setItem(slot,applyConfiguredBindType(equip, cccc));
                // The cursor is cleared first, so a non-equip old item leaves the cursor empty
                // instead of still holding the equip just placed.
                e.setCursor(null);
                if(api.isPxRpgEquip(clickItem)){
                    e.setCursor(clickItem);
                }





            }
        }else{
            ItemStack clickItem = e.getCurrentItem();
            if(adapter.getBukkitApi().isAirOrNull(clickItem)){
                return;
            }else if(!api.isPxRpgEquip(clickItem)){
                return;
            }else{
                e.setCursor(clickItem);
                ec.removeEquip(slot);
                ec.setItem(slot,null);
            }
        }
    }

    /**
     * Moves an equipped item from a container slot into the clicker's own inventory through
     * giveItem, then clears the slot's view item, equip record and stored item. Slots with no
     * equip record are ignored.
     */
    private void onRightClickUnequip(InventoryClickEvent e) {

        Inventory inv = e.getInventory();
        InventoryHolder ih = inv.getHolder();
        int slot=e.getRawSlot();


        HumanEntity he = e.getWhoClicked();
        Player p = (Player)he;
        BukkitPxRpgAPI api=PxRpg.getInstance().getBukkitPxRpgAPI();
        AdapterPlayer player = api.toPxRpgPlayer(p);
        EquipContainerHolder peih =(EquipContainerHolder)ih;
        peih.getPlayer();
        EquipContainer ec = peih.getEquipContainer();
        if(ec.isEquip(slot)){
            ItemStack item = e.getCurrentItem();
            if(adapter.getBukkitApi().isAirOrNull(item)){
                player.sendMessage("This position is not equipped");
                return;
            }
            // Both -1 and an index past the storage contents count as no room, so giveItem is
            // reached only when a storage slot is free.
            int i = p.getInventory().firstEmpty();
            if(i==-1||i>=p.getInventory().getStorageContents().length){
                player.sendMessage("Your backpack is full and you can't unload it");
                return;
            }

            player.giveItem(adapter.getBukkitApi().toPxRpgItemStack(item));
            e.setCurrentItem(null);
            ec.removeEquip(slot);
            ec.removeItem(slot);
        }
    }

    /**
     * Quick-equips from the player's own inventory. The event is cancelled up front, an allowed
     * container slot is chosen, and the clicked item is swapped with whatever PxRpg equip occupied
     * that slot.
     */
    private void equipFromBackpack(InventoryClickEvent e) {
        Inventory inv = e.getInventory();
        InventoryHolder ih = inv.getHolder();

        HumanEntity he = e.getWhoClicked();


        PxRpg pxrpg = PxRpg.getInstance();
        BukkitPxRpgAPI api= pxrpg.getBukkitPxRpgAPI();

        Player p = (Player)he;
        AdapterPlayer player = api.toPxRpgPlayer(p);
        EquipContainerHolder peih =(EquipContainerHolder)ih;
        EquipContainer ec = peih.getEquipContainer();
        // This is the container's inventory, so newSlot indexes the container, while
        // e.setCurrentItem writes the clicked backpack slot.
        Inventory inventory = peih.getInventory();
        adapter.getApi();
        player.getPlayerData();
        ItemStack clickItem = e.getCurrentItem();
        AdapterItemStack adapterItemStack = api.toPxRpgItemStack(clickItem);


        //todo 检查权限
        e.setCancelled(true);
        if(adapterItemStack.isAir()||!adapterItemStack.isEquip()){
            return;
        }else{

            EquipInter equip = adapterItemStack.getEquip();

            Set<Integer> canEquipSlots = ec.getCanEquipSlots(equip);

            if(canEquipSlots.isEmpty()){
                //是空的
                player.sendMessage("该装备没有可穿戴的位置");
                return;
            }
            // A value of -1 means no free allowed slot has been found yet.
            int newSlot=-1;

            // 优先挑选空的位置
            for(Integer i:canEquipSlots){
                if(!ec.isEquip(i)){
                    newSlot=i;
                    break;
                }
            }
            // For example, with allowed slots {2, 5} and slot 2 occupied, slot 5 is used. If both
            // are occupied, the first slot in the set's iteration order is replaced, and canEquip
            // still has the final say.
            if(newSlot==-1){
                //都没找到
                newSlot=canEquipSlots.iterator().next();

            }
            if(!ec.canEquip(player,newSlot,equip)){
                //不可穿戴
                return;
            }


            //开始
            ItemStack equipOldItem = inventory.getItem(newSlot);

            // The old container item goes back into the clicked backpack slot only if it is a
            // PxRpg equip; otherwise the clicked slot is emptied.
            if(api.isPxRpgEquip(equipOldItem)){
                e.setCurrentItem(equipOldItem);
            }else{
                e.setCurrentItem(null);
            }

            ec.setEquip(newSlot,equip);
            ec.setItem(newSlot, applyConfiguredBindType(equip, adapterItemStack));


        }
    }

    /**
     * ignoreCancelled skips clicks that an earlier handler already cancelled.
     */
    @EventHandler(ignoreCancelled = true,priority = EventPriority.HIGH)
    public void onInventoryClick(InventoryClickEvent e){
        Inventory inv = e.getInventory();
        InventoryHolder ih = inv.getHolder();

        HumanEntity he = e.getWhoClicked();
        ClickType click = e.getClick();

        if(ih instanceof EquipContainerHolder) {
            if(!(he instanceof Player)){
                return;
                // TODO: 类型检测

            }
            Player p = (Player)he;
            AdapterPlayer player = PxRpg.getInstance().getBukkitPxRpgAPI().toPxRpgPlayer(p);
            EquipContainerHolder peih =(EquipContainerHolder)ih;
            AdapterPlayer pd=peih.getPlayer();
            EquipContainer ec = peih.getEquipContainer();
            int slot = e.getRawSlot();

            // Raw slots -999 and -1 do not address a slot in either inventory, so both are
            // cancelled.
            if(slot==-999||slot==-1){
                e.setCancelled(true);
                return;
            }
            // Raw slots below the container size are the container. Those clicks are cancelled
            // before dispatch so vanilla never moves items there, and the handlers change items
            // themselves.
            if(slot < ec.getSize()){
                //装备栏

                e.setCancelled(true);
                // Only the player whose container is shown may change it; anyone else gets a
                // permission message.
                if(!pd.equals(player)){
                    player.sendNotPermissionMsg();
                    return;
                }
                switch (click){

                    case LEFT:

                        //左键
                        onLeftClickEquip(e);
                        //相同位置,装备
                        return;
                    case RIGHT:
                        //右键
                        onRightClickUnequip(e);
                        //右键卸载
                        return;
                    // Every other click type on a container slot falls through to the end of the
                    // switch and stays cancelled.
                    case DROP:

                    case CONTROL_DROP:

                    case CREATIVE:

                    case MIDDLE:

                    case NUMBER_KEY:

                    case SWAP_OFFHAND:

                        //交换副手
                    case DOUBLE_CLICK:
                        //双击合并
                    case SHIFT_LEFT:

                    case SHIFT_RIGHT:
                        //shift + 左/右键

                }
            }else{
                //下部背包栏

                switch (click){
                    // A right click on a non-equip item returns uncancelled, so vanilla handles
                    // it. On an equip, the owner check runs and break reaches the cancel below.
                    case RIGHT:
                        //快捷装备
                            ItemStack clickItem = e.getCurrentItem();
                            if(!PxRpg.getInstance().getBukkitPxRpgAPI().isPxRpgEquip(clickItem)){
                                return;
                            }
                            if(!pd.equals(player)){
                                player.sendNotPermissionMsg();
                                break;
                            }
                            equipFromBackpack(e);
                            break;
                    // These cases fall through to the LEFT return and proceed normally.
                    case MIDDLE:
                        //中键复制
                    case NUMBER_KEY:
                        //数字键交换
                    case DROP:

                    case CREATIVE:

                    case LEFT:
                        //单纯左击
                        return;
                    // These cases, and any click type not listed, leave the switch and reach the
                    // cancel below.
                    case SWAP_OFFHAND:
                        //交换副手
                    case CONTROL_DROP:

                    case SHIFT_LEFT:

                    case SHIFT_RIGHT:
                        //shift + 左/右键

                    case DOUBLE_CLICK:
                        //双击合并
                }

                e.setCancelled(true);
                return;
            }




        }
    }

    //todo 在原版物品栏禁止损坏的物品给人拿?

    @EventHandler(ignoreCancelled = true,priority = EventPriority.HIGH)
    public void onInventoryDrag(InventoryDragEvent e){
        Inventory inv = e.getInventory();
        InventoryHolder ih = inv.getHolder();
        if(!(ih instanceof EquipContainerHolder)){
            return;
        }
        HumanEntity he = e.getWhoClicked();
        if(!(he instanceof Player)){
            return;
        }
        BukkitPxRpgAPI api = PxRpg.getInstance().getBukkitPxRpgAPI();


        Player p = (Player) he;
        AdapterPlayer player=api.toPxRpgPlayer(p);
        EquipContainerHolder peih = (EquipContainerHolder)ih;
        AdapterPlayer pd = peih.getPlayer();
        EquipContainer ec = peih.getEquipContainer();


        // A non-owner cannot drag at all in this view, even over backpack slots.
        if(!pd.equals(player)){
            player.sendNotPermissionMsg();
            e.setCancelled(true);
            return;
        }

        // The keys are raw slots, and a drag touching any slot below the container size is
        // cancelled. For example, with size 9, slots {8, 20} are cancelled while slots {20, 21}
        // are allowed.
        Map<Integer, ItemStack> map = e.getNewItems();

        for(Integer i:map.keySet()){
            if(ec.getSize()>i){
                e.setCancelled(true);
                return;
            }

        }

    }


}
