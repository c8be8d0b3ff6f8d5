/*
 * Handles the click of an equipment appraisal button. It reads an equipment stack and an appraisal
 * item from two slots of the window, checks them step by step, and stops with a message at the
 * first check that fails. The appraisal item's "appraisal" function holds two expressions, "can"
 * and "success", which are evaluated with values from the equipment and the player. Once both are
 * found, one appraisal item is used up whatever the result; a success marks the equipment
 * appraised and re-renders it into its slot. The outcome goes to the log relation when that is
 * enabled, and the shared static adapter must be set before any click.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterItemStack;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.compatible.LogAPI;
import com.weltalin.pxrpg.api.compatible.RelationManager;
import com.weltalin.pxrpg.api.compatible.RelationType;
import com.weltalin.pxrpg.api.item.equip.EquipInter;
import com.weltalin.pxrpg.api.item.prop.ItemInter;
import com.weltalin.pxrpg.api.meta.MetaCompound;
import com.weltalin.pxrpg.api.util.TextReplacer;
import com.weltalin.pxrpg.api.util.TextReplacerItem;
import com.weltalin.pxrpg.api.util.TextReplacerPlayer;
import com.weltalin.pxrpg.bukkit.api.BukkitPxRpgAPI;
import com.weltalin.tools.window.Window;
import com.weltalin.tools.window.button.Button;
import com.weltalin.tools.window.button.Run;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class AppraisalButton implements Run {
    public static final String APPRAISAL_KEY="appraisal";
    public static final String SUCCESS_KEY="success";
    public static final String CAN_KEY="can";
    private static MainControlAdapter mainAdapter;

    /**
     * Keeps the first non-null adapter, and once it is set, later calls are ignored. The adapter
     * is shared by every button instance and is read on each click.
     */
    protected static void setMainAdapter(MainControlAdapter adapter) {
        if (mainAdapter == null) {
            AppraisalButton.mainAdapter = adapter;
        }
    }



    /**
     * Supplies equipSlot and appraisalSlot, the two slot numbers read on each click.
     */
    private EquipAppraisalWindow window;

    public AppraisalButton(EquipAppraisalWindow appraisalWindow) {
        this.window=appraisalWindow;
    }

    @Override
    public void run(Window guiWindow, Button button, ClickType clickType, Player player) {
        Inventory inv = guiWindow.getInventory();
        int slotEquip = window.equipSlot;
        int slotItem = window.appraisalSlot;
        ItemStack itemEquip = inv.getItem(slotEquip);
        ItemStack itemApp = inv.getItem(slotItem);
        BukkitPxRpgAPI api=mainAdapter.getBukkitApi();
        AdapterPlayer ap=api.toPxRpgPlayer(player);
        if(mainAdapter.getBukkitApi().isAirOrNull(itemEquip)){
            ap.sendMessage("Please put in the equipment item");
            return;
        }
        if(mainAdapter.getBukkitApi().isAirOrNull(itemApp)){
            ap.sendMessage("Please put in the appraisal item");
            return;
        }
        if(!api.isPxRpgEquip(itemEquip)){
            ap.sendMessage("Please put in the correct equipment");
            return;
        }
        if(!api.isPxRpgItem(itemApp)){
            ap.sendMessage("Please put in the right appraisal");
            return;
        }
        EquipInter ei=api.toPxRpgEquip(itemEquip);
        if(ei==null){
            ap.sendMessage("Item resolution failed, please contact administrator");
            return;
        }
        if(ei.isAppraisal()){
            ap.sendMessage("The equipment has been identified");
            return;
        }
        ItemInter ii=api.toPxRpgItem(itemApp);
        if(ii==null){
            ap.sendMessage("Item resolution failed, please contact administrator");
            return;
        }
        if(!ii.hasFunction(APPRAISAL_KEY)){
            ap.sendMessage("This is not an appraisal item");
            return;
        }
        MetaCompound mc=ii.getFunction(APPRAISAL_KEY);
        // Stays false when "can" is absent or is not a string, so such an item is refused for
        // every equipment.
        boolean can=false;
        // One replacer combines equipment and player values and serves both the "can" and the
        // "success" expression.
        TextReplacer wieb=new TextReplacerItem(ei);
        wieb.append(new TextReplacerPlayer(ap));
        if(mc.isString(CAN_KEY)){
            can=wieb.textCalculatedIsTrue(mc.getString(CAN_KEY));
        }
        if(!can){
            ap.sendMessage("This item is not suitable for this equipment");
            return;
        }
        if(!mc.isString(SUCCESS_KEY)){
            ap.sendMessage("Item parameter parsing error, please contact the administrator, item code: [{0}], error code: [{1}]",
                    ii.getId(), SUCCESS_KEY);
            return;
        }
        String probablityStr=mc.getString(SUCCESS_KEY);
        // The roll is made before the item is consumed, and no check follows it, so the appraisal
        // item is spent on success and on failure alike.
        boolean success=wieb.textCalculatedIsTrue(probablityStr);

        // Takes one item from the stack, so 3 becomes 2, while a single item clears the slot to
        // air.
        if (itemApp.getAmount() > 1) {
            itemApp.setAmount(itemApp.getAmount() - 1);
        } else {

            inv.setItem(slotItem, new ItemStack(Material.AIR));

        }
        if(success) {
            ei.setAppraisal(true);
            // Rebuilds the stack from the updated equipment instead of editing the old one, then
            // renders it before writing it back to the equipment slot.
            ItemStack newEquip=api.toBukkitItem(ei);
            newEquip=api.renderItem(newEquip,ei);
            inv.setItem(slotEquip, newEquip);
            ap.sendMessage("Identification success");
        }else{
            ap.sendMessage("Unfortunately, the identification failed");
        }
        RelationManager relationManager=mainAdapter.getApi().getRelationManager();
        if (relationManager.isEnableAPI(RelationType.LOG)) {
            LogAPI log=(LogAPI) relationManager.getAPI(RelationType.LOG);
            // itemEquip still refers to the stack read at the start, so the log gets the equipment
            // as it was before appraisal. The appraisal item copy is set to 1 to record the single
            // item used, even when the slot was already cleared.
            AdapterItemStack equipItem=api.toPxRpgItemStack(itemEquip.clone());
            ItemStack clone=itemApp.clone();
            clone.setAmount(1);
            AdapterItemStack equipAdd=api.toPxRpgItemStack(clone);
            log.appraisal(ap,equipItem,equipAdd,success);
        }
    }
}
