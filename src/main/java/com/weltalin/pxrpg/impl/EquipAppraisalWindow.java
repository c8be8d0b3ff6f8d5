/*
 * Builds a one-page window from the config. It has a fixed button that runs AppraisalButton on
 * left click, two empty slots for an equipment item and an appraisal item, and copies of a filler
 * item. setControl must be called before construction; it stores the adapter once and hands it to
 * AppraisalButton. On close, whatever is left in the two slots is given back to the player.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterItemStack;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.adapter.AdapterWindow;
import com.weltalin.pxrpg.api.config.AutoSaveConfig;
import com.weltalin.pxrpg.bukkit.api.BukkitPxRpgAPI;
import com.weltalin.tools.window.Window;
import com.weltalin.tools.window.button.Button;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;

public class EquipAppraisalWindow extends Window implements AdapterWindow {

    /**
     * Slot indices from equip-slot and appraisal-slot, defaults 2 and 6; onClose reads the items
     * back from these slots.
     */
    protected int equipSlot;
    protected int appraisalSlot;
    static private MainControlAdapter control;

    public static void setControl(MainControlAdapter control) {
        // Only the first call takes effect, so AppraisalButton is also set up just once.
        if(EquipAppraisalWindow.control == null){
            EquipAppraisalWindow.control = control;
            AppraisalButton.setMainAdapter(control);
        }
    }

    public EquipAppraisalWindow(AutoSaveConfig config,AdapterPlayer player){
        setTitle(config.getString("title","equip appraisal"));
        int size = config.getInt("size",9);
        setSize(size);
        BukkitPxRpgAPI api = control.getBukkitApi();
        setPlayer(api.toBukkitPlayer(player));
        //init button
        AdapterItemStack ais = api.buildAdapterItemStack(Material.BOOK,"start appraisal", EmptyLists.newArrayList(),0,63,true,0);
        AdapterItemStack buttonItem = config.getItemStack("button",ais);
        ItemStack itemButton = api.toBukkitItemStack(buttonItem);
        Button bb = new Button();
        bb.setDisplayItem(itemButton);
        int slotButton = config.getInt("button-slot",4);
        // Only left clicks start the appraisal; other click types have no run attached.
        bb.addRun(ClickType.LEFT,new AppraisalButton(this));
        bb.setSlot(slotButton);
        addFixedButton(bb);
        //init
        equipSlot = config.getInt("equip-slot",2);
        appraisalSlot = config.getInt("appraisal-slot",6);
        addEmptySlot(equipSlot);
        addEmptySlot(appraisalSlot);
        //no paging buttons
        setNext(null);
        setUp(null);
        //display item
        ItemStack itemOther = new ItemStack(Material.PAPER);
        AdapterItemStack aiso = api.toPxRpgItemStack(itemOther);
        aiso.setDisplayName("left equip,right item");
        AdapterItemStack otherItem = config.getItemStack("other",aiso);
        itemOther = api.toBukkitItemStack(otherItem);
        Button otherButton = new Button();
        otherButton.setSlot(slotButton);
        otherButton.setDisplayItem(itemOther);
        // Adds size - 3 filler copies, one for each slot left after the fixed button and the two
        // empty slots; the default size 9 gives 6.
        for(int i = 0;i < size - 3;i++){
            addButton(otherButton);
        }
        setProhibitShift(false);
    }

    @Override
    public void onClose(Player player) {
        super.onClose(player);
        // Items are read after super.onClose, and an empty or air slot is skipped.
        ItemStack itemEquip = getInventory().getItem(equipSlot);
        ItemStack itemGem = getInventory().getItem(appraisalSlot);
        if(!control.getBukkitApi().isAirOrNull(itemEquip)){
            control.getBukkitApi().giveItems(control.getBukkitApi().toPxRpgPlayer(player),itemEquip);
        }
        if(!control.getBukkitApi().isAirOrNull(itemGem)){
            control.getBukkitApi().giveItems(control.getBukkitApi().toPxRpgPlayer(player),itemGem);
        }
    }

    @Override
    public void open(AdapterPlayer player) {
        open();
    }
}
