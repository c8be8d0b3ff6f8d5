/*
 * Handles the button click that changes an item's bind type by using up one prop from the window.
 * It reads the target item from the equip slot and the prop from the unbind slot of the linked
 * UnBindWindow. It checks both against the prop's "set-bind" function settings, consumes one prop
 * and applies the rolled outcome. On success the item gets the configured bind type and is rebuilt
 * in place; on failure it stays as it was. When the log relation API is enabled, every attempt
 * that gets past the checks is recorded.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterItemStack;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.compatible.LogAPI;
import com.weltalin.pxrpg.api.compatible.RelationManager;
import com.weltalin.pxrpg.api.compatible.RelationType;
import com.weltalin.pxrpg.api.item.bind.BindType;
import com.weltalin.pxrpg.api.item.bind.BindTypeManager;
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

public class Bind implements Run {
    public static final String SET_BIND_KEY = "set-bind";
    public static final String TO_BIND_KEY = "to-bind";
    private static final String SUCCESS_KEY = "success";
    private static final String CAN_KEY = "can";
    /**
     * Shared by all instances and set once through setMainControlAdapter; run dereferences it
     * directly, so it has to be set before any click.
     */
    private static MainControlAdapter mainControl;
    private UnBindWindow window;

    /**
     * Assigns only while the field is still null, so the first non-null adapter stays and later
     * calls are ignored.
     */
    protected static void setMainControlAdapter(MainControlAdapter mainControlAdapter) {
        if (mainControl == null) {
            mainControl = mainControlAdapter;
        }
    }

    public Bind(UnBindWindow window) {
        this.window = window;
    }


    /**
     * 执行绑定逻辑
     *
     * @param guiWindow    窗口
     * @param button       按钮
     * @param clickType    点击方式
     * @param bukkitPlayer 玩家
     */
    @Override
    public void run(Window guiWindow, Button button, ClickType clickType, Player bukkitPlayer) {
        Inventory inv = guiWindow.getInventory();
        int slotEquip = window.equipSlot;
        int slotItem = window.unBindSlot;
        ItemStack itemEquip = inv.getItem(slotEquip);
        ItemStack itemApp = inv.getItem(slotItem);

        BukkitPxRpgAPI api = mainControl.getBukkitApi();
        AdapterPlayer ap = api.toPxRpgPlayer(bukkitPlayer);

        // Each check below sends one message and returns before anything is consumed, so a
        // rejected click leaves both slots unchanged.
        if (mainControl.getBukkitApi().isAirOrNull(itemEquip)) {
            ap.sendMessage("Please put in the items to be unbound");
            return;
        }
        if (mainControl.getBukkitApi().isAirOrNull(itemApp)) {
            ap.sendMessage("Please put in the unbound props");
            return;
        }
        AdapterItemStack pxRpgBindItem = api.toPxRpgItemStack(itemEquip);//要解绑的物品
        AdapterItemStack pxRpgItem = api.toPxRpgItemStack(itemApp);//解绑物品
        if (!pxRpgBindItem.isPxRpgItem()) {
            ap.sendMessage("It is not a bound item");
            return;
        }
        if (!pxRpgItem.isPxRpgItem()) {
            ap.sendMessage("Please put in the correct unbundling props");
            return;
        }
        ItemInter ei = pxRpgBindItem.getPxRpgItem();//要解绑的物品实体
        if (ei == null) {
            ap.sendMessage("Item resolution failed, please contact administrator");
            return;
        }
        ItemInter ii = pxRpgItem.getPxRpgItem();//解绑物品实体
        if (ii == null) {
            ap.sendMessage("Item resolution failed, please contact administrator");
            return;
        }
        if (!ii.hasFunction(SET_BIND_KEY)) {
            ap.sendMessage("Please put in the correct unbundling props");
            return;
        }
        // The set-bind node uses three string keys: can, success and to-bind. Each is a text
        // expression evaluated against the target item and the player.
        MetaCompound mc = ii.getFunction(SET_BIND_KEY);//获取set-bind配置
        TextReplacer wieb = new TextReplacerItem(ei);
        wieb.append(new TextReplacerPlayer(ap));
        boolean can = false;
        // A missing or non-string can key leaves can false, so the prop is refused for every item.
        if (mc.isString(CAN_KEY)) {
            can = wieb.textCalculatedIsTrue(mc.getString(CAN_KEY));
        }
        if (!can) {
            ap.sendMessage("Unbound item is not suitable for this item");
            return;
        }
        // Both success and to-bind are required; if either is missing, the player gets an error
        // naming the prop id and the missing key.
        if (!mc.isString(SUCCESS_KEY)) {
            ap.sendMessage("Parsing objects error, please contact the administrator, prop ID :[{0}], error code :[{1}]", ii.getId(), SUCCESS_KEY);
            return;
        }
        if (!mc.isString(TO_BIND_KEY)) {
            ap.sendMessage("Parsing objects error, please contact the administrator, prop ID :[{0}], error code :[{1}]", ii.getId(), TO_BIND_KEY);
            return;
        }
        String probablityStr = mc.getString(SUCCESS_KEY);
        boolean success = wieb.textCalculatedIsTrue(probablityStr);
        String toBind = mc.getString(TO_BIND_KEY);
        // The to-bind value is evaluated as text, so it may be a fixed type name or an expression
        // that yields one. Either way the result must be a registered bind type name.
        String toBindType = wieb.calculatedText(toBind);
        BindTypeManager btm = mainControl.getApi().getBindTypeManager();
        if (!btm.isRegistered(toBindType)) {
            mainControl.getApi().getLogger().debug("Binding type does not exist [{0}]", "config",
                    toBindType
            );
            ap.sendMessage("Parsing objects error, please contact the administrator, prop ID :[{0}], error code :[{1}]", ii.getId(), TO_BIND_KEY);
            return;
        }

        //消耗解绑物品
        if (itemApp.getAmount() > 1) {
            itemApp.setAmount(itemApp.getAmount() - 1);
        } else {
            inv.setItem(slotItem, new ItemStack(Material.AIR));
        }


        BindType old = ei.getBindType();//旧绑定
        ItemStack newItem;//新物品
        String msg = "";//反馈消息
        if (success) {//解绑成功
            // ei is changed in place and then turned back into a Bukkit stack and rendered. The
            // equip slot gets that new stack rather than an edited copy of the old one.
            BindType register = btm.getRegister(toBindType);
            ei.setBindType(register);
            newItem = api.toBukkitItem(ei);//生成新物品
            newItem = api.renderItem(newItem, ei);//渲染新物品
            inv.setItem(slotEquip, newItem);
            ap.sendMessage("Untying success");
            msg = "成功";
        } else {//解绑失败,原物品不变
            ap.sendMessage("Unfortunately, the reset failed");
            // On failure the original stack is reused as the new item, so the log shows no change.
            newItem = itemEquip;
            msg = "失败";
        }
        RelationManager relationManager = mainControl.getApi().getRelationManager();
        if (relationManager.isEnableAPI(RelationType.LOG)) {
            LogAPI log = (LogAPI) relationManager.getAPI(RelationType.LOG);
            // itemEquip still refers to the stack from before the change, so its clone is the true
            // old item. The prop clone is set to amount 1, so the log shows a single prop however
            // many were in the slot.
            AdapterItemStack oldEquip = api.toPxRpgItemStack(itemEquip.clone());
            AdapterItemStack appItem = api.toPxRpgItemStack(itemApp.clone());
            appItem.setAmount(1);
            AdapterItemStack newEquip = api.toPxRpgItemStack(newItem.clone());
            log.setBind(ap, oldEquip, appItem, newEquip, old.getType(), toBindType, success, msg);
        }
    }
}
