/*
 * Lets the player choose between an item's previous and new versions after a reset, in a small
 * window opened over an EquipResetWindow. Two fixed buttons show the old and new stacks, and a
 * left click on either runs SelectRun. SelectRun reopens the parent window with the chosen stack
 * in its equip slot and logs the choice. Closing without choosing instead gives the old stack and
 * the parent's appraisal-slot item back to the player and logs "old". The chosen flag, shared by
 * the window and its SelectRun, decides which of these paths applies.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterItemStack;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.compatible.LogAPI;
import com.weltalin.pxrpg.api.compatible.RelationManager;
import com.weltalin.pxrpg.api.compatible.RelationType;
import com.weltalin.pxrpg.api.config.AutoSaveConfig;
import com.weltalin.pxrpg.bukkit.api.BukkitPxRpgAPI;
import com.weltalin.tools.window.Window;
import com.weltalin.tools.window.button.Button;
import com.weltalin.tools.window.button.Run;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

class ResetSelectWindow extends Window {
    private final ItemStack oldItem;
    /**
     * Set only by SelectRun; once it is true, onClose hands nothing back.
     */
    private boolean chosen;
    private final EquipResetWindow parentWindow;
    private final ItemStack newItem;
    private final ItemStack resetItem;

    /**
     * 构造方法
     *
     * @param player 初始玩家界面归属
     */
    public ResetSelectWindow(Player player, EquipResetWindow parent, AutoSaveConfig config, ItemStack oldItem, ItemStack newItem, ItemStack resetItem) {
        super(player);
        setTitle(config.getString("select.title", "select your result"));
        // Title, size, both select slots and the filler item come from the select section of the
        // config, with defaults used for any missing key.
        int size = config.getInt("select.size", 9);
        parentWindow = parent;
        this.oldItem = oldItem;
        this.newItem = newItem;
        this.resetItem = resetItem;
        setSize(size);
        int slotSelect1 = config.getInt("select.select-slot-1", 2);
        int slotSelect2 = config.getInt("select.select-slot-2", 6);
        setNext(null);
        setUp(null);
        // Reads the adapter stored statically on EquipResetAction.
        BukkitPxRpgAPI api = EquipResetAction.adapter.getBukkitApi();
        ItemStack itemOther = new ItemStack(Material.PAPER);
        AdapterItemStack aiso = api.toPxRpgItemStack(itemOther);
        aiso.setDisplayName("select your result");
        AdapterItemStack otherItem = config.getItemStack("select.other", aiso);
        itemOther = api.toBukkitItemStack(otherItem);
        Button otherButton = new Button();
        otherButton.setDisplayItem(itemOther);
        // The same filler button is added size minus 2 times, leaving room for the two choices.
        // With the default size 9 that gives 7 fillers plus 2 fixed buttons.
        for (int i = 0; i < size - 2; i++) {
            addButton(otherButton);
        }
        Button button = new Button();
        button.setDisplayItem(oldItem);
        button.setSlot(slotSelect1);
        // Only a left click makes a choice. The "old" and "new" labels are what the log records as
        // the chosen result.
        button.addRun(ClickType.LEFT, new SelectRun("old", oldItem, parent, this));
        addFixedButton(button);
        Button button1 = new Button();
        button1.setDisplayItem(newItem);
        button1.setSlot(slotSelect2);
        button1.addRun(ClickType.LEFT, new SelectRun("new", newItem, parent, this));
        addFixedButton(button1);
    }

    @Override
    public void onClose(Player player) {
        // onClose also runs after a pick; the flag keeps a pick from refunding the items a second
        // time.
        if (this.chosen) {//已选择
            //没有返还的必要
            return;
        }
        MainControlAdapter mainControlAdapter = EquipResetAction.adapter;
        AdapterPlayer adapterPlayer = mainControlAdapter.getBukkitApi().toPxRpgPlayer(player);
        //返还原装备
        mainControlAdapter.getBukkitApi().giveItems(adapterPlayer, oldItem);
        // The appraisal item sits in the parent's inventory, not this one, so it is read from
        // there and given back only when that slot is not empty.
        ItemStack item = parentWindow.getInventory().getItem(parentWindow.appraisalSlot);
        if (mainControlAdapter.getBukkitApi().isNotAirOrNull(item)) {
            //返还鉴定卷
            mainControlAdapter.getBukkitApi().giveItems(adapterPlayer, item);
        }
        super.onClose(player);
        RelationManager relationManager = EquipResetAction.adapter.getApi().getRelationManager();
        if (relationManager.isEnableAPI(RelationType.LOG)) {
            LogAPI log = (LogAPI) relationManager.getAPI(RelationType.LOG);
            AdapterPlayer ap = EquipResetAction.adapter.getBukkitApi().toPxRpgPlayer(player);
            AdapterItemStack oldI = EquipResetAction.adapter.getBukkitApi().toPxRpgItemStack(oldItem.clone());
            AdapterItemStack newI = EquipResetAction.adapter.getBukkitApi().toPxRpgItemStack(newItem.clone());
            ItemStack clone = resetItem.clone();
            clone.setAmount(1);
            AdapterItemStack resetI = EquipResetAction.adapter.getBukkitApi().toPxRpgItemStack(clone);
            // Logged as "old" because the player keeps the original stack.
            log.reset(ap, oldI, resetI, newI, true, "old");
        }
    }

    class SelectRun implements Run {
        private final ItemStack item;
        private final EquipResetWindow parent;
        private final ResetSelectWindow selectWindow;
        private final String choice;

        /**
         * choice is the label written to the log, and item is the stack placed into the parent's
         * equip slot.
         */
        SelectRun(String choice, ItemStack item, EquipResetWindow parent, ResetSelectWindow selectWindow) {
            this.choice = choice;
            this.item = item;
            this.parent = parent;
            this.selectWindow = selectWindow;
        }


        @Override
        public void run(Window window, Button button, ClickType clickType, Player player) {
            //open parent Window
            selectWindow.chosen = true;//选择完毕
            Inventory inventory1 = parent.getInventory();
            // The parent's appraisal item is captured before the parent is reopened and written
            // back afterwards. The slot therefore holds the same item once the parent is shown
            // again.
            ItemStack itemReset = inventory1.getItem(parent.appraisalSlot);
            //退出选择界面,打开普通界面,将装备回退
            parent.open();
            parent.skipReturn = false;
            Inventory inventory = parent.getInventory();
            // Only the chosen stack goes back into the parent; the other version is not placed
            // anywhere.
            inventory.setItem(parent.equipSlot, item);
            inventory.setItem(parent.appraisalSlot, itemReset);
            RelationManager relationManager = EquipResetAction.adapter.getApi().getRelationManager();
            if (relationManager.isEnableAPI(RelationType.LOG)) {
                LogAPI log = (LogAPI) relationManager.getAPI(RelationType.LOG);
                AdapterPlayer ap = EquipResetAction.adapter.getBukkitApi().toPxRpgPlayer(player);
                AdapterItemStack oldI = EquipResetAction.adapter.getBukkitApi().toPxRpgItemStack(oldItem.clone());
                AdapterItemStack newI = EquipResetAction.adapter.getBukkitApi().toPxRpgItemStack(newItem.clone());
                ItemStack clone = resetItem.clone();
                clone.setAmount(1);
                AdapterItemStack resetI = EquipResetAction.adapter.getBukkitApi().toPxRpgItemStack(clone);
                log.reset(ap, oldI, resetI, newI, true, choice);//记录所选结果
            }
        }
    }
}
