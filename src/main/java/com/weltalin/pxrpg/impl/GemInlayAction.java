/*
 * Handles the gem inlay button: it reads the equipment and gem from the window's slots, validates
 * and resolves both, and asks the equipment whether this gem may be set for this player. When
 * accepted, the gem is added to the equipment object, which is converted, rendered and put back
 * into the equipment slot, and one gem is consumed. When the log relation is enabled it records
 * the old equipment, the new equipment and the gem.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterItemStack;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.compatible.LogAPI;
import com.weltalin.pxrpg.api.compatible.RelationManager;
import com.weltalin.pxrpg.api.compatible.RelationType;
import com.weltalin.pxrpg.api.item.equip.EquipInter;
import com.weltalin.pxrpg.api.item.gem.GemInter;
import com.weltalin.pxrpg.bukkit.api.BukkitPxRpgAPI;
import com.weltalin.tools.window.Window;
import com.weltalin.tools.window.button.Button;
import com.weltalin.tools.window.button.Run;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class GemInlayAction implements Run {
    /**
     * Set through setAdapter; run dereferences it without a null check, so it must be set first.
     */
    private static MainControlAdapter adapter;
    private SetGemWindow window;

    /**
     * Only a call made while the adapter is unset stores it; later calls are ignored.
     */
    public static void setAdapter(MainControlAdapter mainControlAdapter){
        if (adapter==null){
            adapter=mainControlAdapter;
        }
    }

    public GemInlayAction(SetGemWindow window) {
        this.window=window;
    }

    @Override
    public void run(Window window, Button button, ClickType clickType, Player player) {
        Inventory inv = window.getInventory();
        int slotEquip=this.window.equipSlot;
        int slotGem=this.window.gemSlot;
        ItemStack itemEquip = inv.getItem(slotEquip);
        ItemStack itemGem=inv.getItem(slotGem);
        BukkitPxRpgAPI api=adapter.getBukkitApi();
        AdapterPlayer ap = api.toPxRpgPlayer(player);

        if (api.isAirOrNull(itemEquip)){
            ap.sendMessage("Please put in the equipment item");
            return;
        }
        if (api.isAirOrNull(itemGem)){
            ap.sendMessage("Please put in the gem item");
            return;
        }
        if (!api.isPxRpgEquip(itemEquip)){
            ap.sendMessage("Please put in the correct equipment");
            return;
        }
        if (!api.isPxRpgGem(itemGem)){
            ap.sendMessage("Please put in the right gemstone");
            return;
        }

        EquipInter ei=api.toPxRpgEquip(itemEquip);
        if (ei==null){
            ap.sendMessage("Item resolution failed, please contact administrator");
            return;
        }
        GemInter gi=api.toPxRpgGem(itemGem);
        if (gi==null){
            ap.sendMessage("Item resolution failed, please contact administrator");
            return;
        }
        // When isCanSetEquip refuses, run returns without a message of its own and changes
        // nothing.
        if (!ei.isCanSetEquip(ap,gi)){
            return;
        }
        /*放入宝石*/
        ap.sendMessage("Gemstone inlaid successfully");
        // addGem changes ei itself, so the item stack must be rebuilt from it before the slot is
        // updated.
        ei.addGem(gi);
        ItemStack newItem=api.toBukkitItem(ei);
        newItem = api.renderItem(newItem,ei);

        inv.setItem(slotEquip,newItem);
        // Consumes one gem: a stack of 5 becomes 4, and a single gem clears the slot.
        if (itemGem.getAmount()>1) {
            itemGem.setAmount(itemGem.getAmount() - 1);
        }else {
            inv.setItem(slotGem,new ItemStack(Material.AIR));
        }
        RelationManager relationManager = adapter.getApi().getRelationManager();
        if (relationManager.isEnableAPI(RelationType.LOG)) {
            LogAPI log = (LogAPI) relationManager.getAPI(RelationType.LOG);
            // The clone is forced to amount 1 so the log records one gem, however many remain in
            // the stack.
            ItemStack clone = itemGem.clone();
            clone.setAmount(1);
            AdapterItemStack oldGem = api.toPxRpgItemStack(clone);
            AdapterItemStack oldEquip = api.toPxRpgItemStack(itemEquip);
            AdapterItemStack newEquip = api.toPxRpgItemStack(newItem);
            log.setGem(ap,oldEquip,newEquip,oldGem);
        }


    }
}
