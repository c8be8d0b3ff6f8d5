/*
 * Handles the click of a hole-opening button. It reads an equipment stack and an opening item from
 * two window slots and stops with a message at the first failed check. The opening item's
 * "open-hole" function holds one compound per target hole count, each with "can" and "success"
 * expressions evaluated against equipment and player values. After both are found, one opening
 * item is used up. A success raises the equipment's hole count and writes back a re-rendered
 * stack, a failure leaves the equipment as it was, and every attempt that gets that far is logged
 * when the log relation is enabled.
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

public class OpenHoleButton implements Run {
    public static final String OPEN_HOLE_KEY = "open-hole";
    private static final String SUCCESS_KEY = "success";
    private static final String CAN_KEY = "can";
    private static MainControlAdapter mainAdapter;

    /**
     * The first non-null adapter wins and later calls are ignored. It must be set before any
     * click, because run reads it.
     */
    public static void setMainAdapter(MainControlAdapter adapter) {
        if (mainAdapter == null) {
            OpenHoleButton.mainAdapter = adapter;
        }
    }

    /**
     * Provides itemSlot for the equipment and itemSlot2 for the opening item.
     */
    private EquipOpenWindow window;

    public OpenHoleButton(EquipOpenWindow openWindow) {
        this.window = openWindow;
    }

    @Override
    public void run(Window guiWindow, Button button, ClickType clickType, Player player) {
        Inventory inv = guiWindow.getInventory();
        int slotEquip = window.itemSlot;
        int slotItem = window.itemSlot2;
        ItemStack itemEquip = inv.getItem(slotEquip);
        ItemStack itemOpening = inv.getItem(slotItem);
        BukkitPxRpgAPI api = mainAdapter.getBukkitApi();
        AdapterPlayer ap = api.toPxRpgPlayer(player);
        if (mainAdapter.getBukkitApi().isAirOrNull(itemEquip)) {
            ap.sendMessage("Please put in the equipment item");
            return;
        }
        if (mainAdapter.getBukkitApi().isAirOrNull(itemOpening)) {
            ap.sendMessage("Please put in the opening item");
            return;
        }
        if (!api.isPxRpgEquip(itemEquip)) {
            ap.sendMessage("Please put in the correct equipment");
            return;
        }
        if (!api.isPxRpgItem(itemOpening)) {
            ap.sendMessage("Please put in the right opening");
            return;
        }
        EquipInter ei = api.toPxRpgEquip(itemEquip);
        if (ei == null) {
            ap.sendMessage("Item resolution failed, please contact administrator");
            return;
        }
        if (!ei.canOpenHole()) {
            ap.sendMessage("The item cannot be opened");
            return;
        }
        ItemInter ii = api.toPxRpgItem(itemOpening);
        if (ii == null) {
            ap.sendMessage("Item resolution failed, please contact administrator");
            return;
        }
        if (!ii.hasFunction(OPEN_HOLE_KEY)) {
            ap.sendMessage("This item is not a perforated prop");
            return;
        }
        MetaCompound mc = ii.getFunction(OPEN_HOLE_KEY);
        int hole = ei.getHole();
        // The compound for the next hole is keyed by that number as text. Equipment with 2 holes
        // looks up "3", so an item that lacks that key cannot open the third hole.
        int nextHole = hole + 1;
        if (!mc.isMetaCompound(Integer.toString(nextHole))) {
            ap.sendMessage("Perforating props cannot perforate the current gear");
            return;
        }
        MetaCompound lmc = mc.getMetaCompound(Integer.toString(nextHole));
        TextReplacer wieb = new TextReplacerItem(ei);
        wieb.append(new TextReplacerPlayer(ap));
        boolean can = false;
        // Without a string "can" entry, can stays false and the item is refused.
        if (lmc.isString(CAN_KEY)) {
            can = wieb.textCalculatedIsTrue(lmc.getString(CAN_KEY));
        }
        if (!can) {
            ap.sendMessage("This item is not suitable for this equipment");
            return;
        }
        if (!lmc.isString(SUCCESS_KEY)) {
            ap.sendMessage("Item parameter parsing error, please contact the administrator, item code: [{0}], error code: [{1}]",
                    ii.getId(), SUCCESS_KEY);
            return;
        }
        String probablityStr = lmc.getString(SUCCESS_KEY);
        boolean successful = wieb.textCalculatedIsTrue(probablityStr);
        // One opening item is used whatever the roll, so a stack of 5 drops to 4 and a single item
        // clears the slot.
        if (itemOpening.getAmount() > 1) {
            itemOpening.setAmount(itemOpening.getAmount() - 1);
        } else {

            inv.setItem(slotItem, new ItemStack(Material.AIR));
        }
        ItemStack newItem;
        String msg;
        if (!successful) {
            // On failure the original stack stays in the slot, and it is also what gets logged as
            // the new item.
            newItem = itemEquip;
            ap.sendMessage("Unfortunately, the opening failed");
            msg="失败";
        } else {
            // The hole count is changed on the parsed equipment, which is then turned back into a
            // stack and rendered, because the slot stack itself is never edited.
            ei.setHole(nextHole);

            newItem = api.toBukkitItem(ei);
            newItem = api.renderItem(newItem, ei);
            inv.setItem(slotEquip, newItem);
            ap.sendMessage("Congratulations, successful opening");
            msg="成功";
        }
        RelationManager relationManager = mainAdapter.getApi().getRelationManager();
        if (relationManager.isEnableAPI(RelationType.LOG)) {
            LogAPI log = (LogAPI) relationManager.getAPI(RelationType.LOG);
            BukkitPxRpgAPI bukkitPxRpgAPI=mainAdapter.getBukkitApi();
            // itemEquip is the stack read at the start, so the log records the equipment before
            // the change, along with both hole counts and the status label, even on failure.
            AdapterItemStack oldEquip = bukkitPxRpgAPI.toPxRpgItemStack(itemEquip.clone());
            AdapterItemStack openItem = bukkitPxRpgAPI.toPxRpgItemStack(itemOpening.clone());
            // The log counts a single opening item regardless of the stack size.
            openItem.setAmount(1);
            AdapterItemStack newItemS = bukkitPxRpgAPI.toPxRpgItemStack(newItem.clone());
            log.openHole(ap, oldEquip, openItem, newItemS, hole, nextHole, successful,msg);

        }
    }
}
