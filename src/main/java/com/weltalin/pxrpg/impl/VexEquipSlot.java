/*
 * Equipment slot in a VexEquipGui that keeps the container informed of item changes and shows an
 * optional placeholder image while empty. Its id is the container index plus 36. setItem stores
 * the item, reports it to the container, redraws the slot in the player's open equipment GUI, and
 * then shows or removes the fill image. A right click on an equipped slot moves the item into the
 * first empty inventory slot.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.Logger;
import com.weltalin.pxrpg.api.adapter.AdapterItemStack;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.config.Config;
import com.weltalin.pxrpg.bukkit.PxRpg;
import com.weltalin.pxrpg.bukkit.api.BukkitPxRpgAPI;

import lk.vexview.api.VexViewAPI;
import lk.vexview.gui.OpenedVexGui;
import lk.vexview.gui.VexGui;
import lk.vexview.gui.components.VexImage;
import lk.vexview.gui.components.VexSlot;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class VexEquipSlot extends VexSlot implements VexSlotClickListener {
    private final VexEquipGui gui;
    private ImageSet fillSpec;
    private VexImage fillImage;
    private AdapterPlayer player;

    public VexEquipSlot(int id, int x, int y, Config config, VexEquipGui parent, AdapterPlayer player) {
        // The slot starts with no item.
        super(id, x, y, null);
        this.gui = parent;
        this.player = player;
        // A "fill" section with a non-blank "url" enables the placeholder; a blank url is logged
        // at debug level and leaves the slot without one.
        if (config.contains("fill")) {
            Config fill = config.getConfig("fill");
            if (fill.contains("url")) {
                if (fill.getString("url", "").trim().length() == 0) {
                    Logger logger = PxRpg.getInstance().getPxRpgAPI().getLogger();
                    logger.debug("VexView容器Slot填充物Url不能为空 [{0}] -> [{1}]", "config", config.getFile().getPath());
                    logger.debug("如果不需要填充物,可以删除fill节点", "config", config.getFile().getPath());
                } else {
                    //有填充物,启用刷新
                    fillSpec = new ImageSet();
                    fillSpec.load(fill);
                    // The image is placed at the slot's own position with a fixed 16 by 16 size.
                    fillSpec.setX(x);
                    fillSpec.setY(y);
                    fillSpec.setWidth(16);
                    fillSpec.setHeight(16);
                    //初始化一次
                    refreshFill();
                }
            }
        }

    }

    /**
     * Does nothing without a fill spec. An existing image is removed first, so each refresh leaves
     * only one image. The new image is always added to this GUI. It is also pushed to the player's
     * open screen when that screen is a VexEquipGui, so it appears without reopening.
     */
    public void refreshFill() {
        if (fillSpec == null) return;
        if (fillImage != null) removeFill();
        Player p = PxRpg.getInstance().getBukkitPxRpgAPI().toBukkitPlayer(player);
        fillImage = fillSpec.toVexImage(p);
        gui.addComponent(fillImage);
        OpenedVexGui playerCurrentGui = VexViewAPI.getPlayerCurrentGui(p);
        if (playerCurrentGui != null) {
            VexGui vexGui = playerCurrentGui.getVexGui();
            if (!(vexGui instanceof VexEquipGui)) {
                return;
            }
            playerCurrentGui.addDynamicComponent(fillImage);
        }
    }

    public void removeFill() {
        if (fillSpec == null) return;
        Player player1 = PxRpg.getInstance().getBukkitPxRpgAPI().toBukkitPlayer(player);
        //如果有打开的的gui,就直接在打开的gui也移除
        OpenedVexGui playerCurrentGui = VexViewAPI.getPlayerCurrentGui(player1);
        if (playerCurrentGui != null) {
            VexGui vexGui = playerCurrentGui.getVexGui();
            if (vexGui instanceof VexEquipGui) {
                playerCurrentGui.removeDynamicComponent(fillImage);
            }
        }
        // Removed from this GUI whether or not a screen is open, and the reference is cleared so a
        // later refreshFill does not remove it twice.
        gui.getComponents().remove(fillImage);
        fillImage = null;
    }


    @Override
    public void setItem(ItemStack itemStack) {
        super.setItem(itemStack);
        // The container index is the slot id minus 36; for slot id 39 the container is told about
        // index 3.
        BukkitPxRpgAPI api = PxRpg.getInstance().getBukkitPxRpgAPI();
        //backpack 0 ~ 35
        this.gui.getContainer().onSetItemStackEvent(getID() - 36, api.toPxRpgItemStack(itemStack));
        Player p = PxRpg.getInstance().getBukkitPxRpgAPI().toBukkitPlayer(player);
        //刷新gui组件
        OpenedVexGui playerCurrentGui = VexViewAPI.getPlayerCurrentGui(p);
        // Removing and re-adding the slot on an open equipment screen redraws it with the new
        // item.
        if (playerCurrentGui != null) {
            VexGui vexGui = playerCurrentGui.getVexGui();
            if (vexGui instanceof VexEquipGui) {
                //刷新
                playerCurrentGui.removeDynamicComponent(this);
                playerCurrentGui.addDynamicComponent(this);
            }
        }

        //填充物处理
        if (api.isAirOrNull(itemStack)) {
            // An empty slot shows the fill image again; a filled slot hides it.
            refreshFill();
        } else {
            removeFill();
        }
    }

    @Override
    public void onRightClick(Player p) {
        // Only slots the container marks as equipped can be unequipped.
        if (!gui.getContainer().isEquip(getID() - 36)) return;
        //如果已经装备,就尝试卸下装备到主物品栏的背包
        AdapterItemStack item = gui.getContainer().getItem(getID() - 36);
        //找背包空位
        int i = p.getInventory().firstEmpty();
        // The item is read before the slot is cleared, since clearing would lose it. firstEmpty
        // returns -1 when the inventory has no empty slot, and only indexes up to 35 belong to the
        // inventory grid shown in the GUI.
        BukkitPxRpgAPI api = PxRpg.getInstance().getBukkitPxRpgAPI();
        //有空位,且启用武器限制时不能是主手槽
        if (i <= 35 && i != -1 && !(api.isEnableWeaponLimitation() && i == api.getMainHandSlot())) {
            //将格子设置为空气
            System.out.println("卸下: " + (getID() - 36) + " to " + i);
            ItemStack itemStack = new ItemStack(Material.AIR);
            // Clearing goes through setItem, so the container is told and the fill image comes
            // back.
            setItem(itemStack);
            //将物品映射到背包
            VexSlot slotById = gui.getSlotById(i);
            // Both the GUI slot and the real inventory slot get the item, keeping the open screen
            // in step with the inventory.
            slotById.setItem(api.toBukkitItemStack(item));
            p.getInventory().setItem(i, api.toBukkitItemStack(item));
        } else {
            // Reached when the inventory is full. It is also reached when the first empty slot is
            // the main-hand slot under weapon limitation, even if other slots are free.
            player.sendMessage("背包已满,无法取下");
        }
    }

    @Override
    public void onLeftClick(Player p) {
    }

    @Override
    public void onMiddleClick(Player player) {

    }
}
