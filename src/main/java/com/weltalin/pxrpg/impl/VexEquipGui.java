/*
 * VexView screen for one player's equipment container. It combines a background image, an optional
 * player model, the player's 36 inventory slots and one VexEquipSlot per numeric key under
 * "slots". The constructor loads layout components from the root and "custom" sections and then
 * builds everything in initialize. Inventory slots use ids 0 to 35 and equipment slots use the key
 * plus 36, which VexEquipContainer relies on when it maps indexes. Slot clicks are passed on by
 * mouse button to slots that implement VexSlotClickListener.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.Logger;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.config.Config;
import com.weltalin.pxrpg.bukkit.PxRpg;
import com.weltalin.pxrpg.bukkit.api.BukkitPxRpgAPI;

import java.util.List;

import lk.vexview.event.VexSlotClickEvent;
import lk.vexview.gui.VexGui;
import lk.vexview.gui.components.VexButton;
import lk.vexview.gui.components.VexComponents;
import lk.vexview.gui.components.VexEventCallable;
import lk.vexview.gui.components.VexPlayerDraw;
import lk.vexview.gui.components.VexSlot;

import org.bukkit.entity.Player;

public class VexEquipGui extends VexGui implements VexEventCallable {
    private final List<VexComponents> permanentComponents = EmptyLists.newArrayList();
    private final GuiLayout componentFactory = new GuiLayout();
    private final Config config;
    private int slotCount;
    private final VexEquipContainer container;
    private final List<VexComponents> dynamicComponents;
    private final AdapterPlayer player;


    public int getSlotCount() {
        return slotCount;
    }

    public VexEquipContainer getContainer() {
        return container;
    }

    public VexEquipGui(VexEquipContainer equipable, Config config, AdapterPlayer player) {
        // Background URL, position, size and the xs/ys values come from the root config,
        // defaulting to -1 for position and 100 for the size values.
        super(config.getString("url", "[local]pxrpg/装备栏.png"), config.getInt("x", -1), config.getInt("y", -1), config.getInt("w", 100), config.getInt("h", 100), config.getInt("xs", 100), config.getInt("ys", 100));
        this.player = player;
        this.container = equipable;
        this.dynamicComponents = EmptyLists.newArrayList();
        componentFactory.load(config);
        this.config = config;
        // Must run after config is assigned, since initialize reads this.config.
        initialize();
    }

    private void initialize() {
        //加载其他组件
        componentFactory.load(config.getConfig("custom"));
        Config slots = config.getConfig("slots");
        Logger logger = PxRpg.getInstance().getPxRpgAPI().getLogger();
        //加载玩家渲染组件
        Config draw = config.getConfig("player-draw");
        // The model is drawn unless "enable" is false, at x 10, y 10 and scale 30 by default.
        if (draw.getBoolean("enable", true)) {
            VexPlayerDraw vexPlayerDraw = new VexPlayerDraw(draw.getInt("x", 10), draw.getInt("y", 10), draw.getInt("scale", 30), PxRpg.getInstance().getBukkitPxRpgAPI().toBukkitPlayer(player));
            addComponent(vexPlayerDraw);
        }
        //加载玩家背包
        layoutPlayerInventory();
        //添加装备槽
        slotCount = 0;
        // slotCount counts only keys that parse as numbers. A key such as "3" becomes slot id 39,
        // and a non-numeric key is logged at debug level and skipped.
        for (String key : slots.getKeys(false)) {
            int id;
            try {
                //计算真实位置
                id = Integer.parseInt(key) + 36;
            } catch (NumberFormatException e) {
                logger.debug("VexView容器Slot位置只能为数字 [{0}] -> [{1}]", "config", config.getFile().getPath(), key);
                continue;
            } catch (Exception e) {
                continue;
            }
            Config slotConfig = slots.getConfig(key);
            int x = slotConfig.getInt("x", 0);
            int y = slotConfig.getInt("y", 0);
            VexEquipSlot vexSlot = new VexEquipSlot(id, x, y, slotConfig, this, player);
            this.addComponent(vexSlot);
            slotCount++;
        }
        refreshDynamicComponents();
    }

    /**
     * Lays out the 36 inventory slots on an 18-pixel grid, with each slot id equal to its
     * inventory index.
     */
    private void layoutPlayerInventory() {
        int x = config.getInt("player-inventory-x", 0);
        int y = config.getInt("player-inventory-y", 0);
        Player p = PxRpg.getInstance().getBukkitPxRpgAPI().toBukkitPlayer(getViewer());
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 9; j++) {
                int locX = x + j * 18;
                int slot = i * 9 + j;
                // Row 0 (the hotbar, indexes 0 to 8) is drawn at the bottom, 54 pixels down, and
                // rows 1 to 3 above it at 0, 18 and 36. For example, index 22 (row 2, column 4)
                // lands at x + 72, y + 18.
                int i1 = y + (i == 0 ? (i + 3) * 18 : (i - 1) * 18);
                addComponent(new VexSlot(slot, locX, i1, p.getInventory().getItem(slot)));
            }
        }
    }

    //刷新动态组件
    public void refreshDynamicComponents() {
        // Rebuilds only the dynamicComponents list from the layout for the container's player; the
        // list is not added to the GUI here.
        Player player = PxRpg.getInstance().getBukkitPxRpgAPI().toBukkitPlayer(container.getPlayer());
        dynamicComponents.clear();
        List<VexComponents> spawn = componentFactory.getComponents(player);
        dynamicComponents.addAll(spawn);
    }

    public void refreshPermanentComponents(Player p) {
        // Previous permanent components are removed first so repeated calls do not stack
        // duplicates.
        getComponents().removeAll(permanentComponents);
        permanentComponents.clear();
        List<VexComponents> spawn = componentFactory.getComponents(p);
        permanentComponents.addAll(spawn);
        addAllComponents(spawn);
    }

    public AdapterPlayer getViewer() {
        return player;
    }

    @Override
    public void onKeyPressed(Player player, int i, boolean b) {
    }

    @Override
    public void onSlotClick(Player player, VexSlot vexSlot, VexSlotClickEvent.ClickType clickType) {
        System.out.println("是否是可点击的: " + (vexSlot instanceof VexSlotClickListener));
        // Plain inventory slots do not implement the listener and are ignored.
        if (!(vexSlot instanceof VexSlotClickListener)) return;
        // Matching is by the click type's name, ignoring case; other click types do nothing.
        if (clickType.name().equalsIgnoreCase("LEFT_CLICK")) {
            //左键
            ((VexSlotClickListener) vexSlot).onLeftClick(player);
        } else if (clickType.name().equalsIgnoreCase("RIGHT_CLICK")) {
            //右键
            ((VexSlotClickListener) vexSlot).onRightClick(player);
        } else if (clickType.name().equalsIgnoreCase("MIDDLE_CLICK")) {
            //中键
            ((VexSlotClickListener) vexSlot).onMiddleClick(player);
        }
    }

    @Override
    public void onSlotInteractPre(Player player, int i, boolean b) {
    }

    @Override
    public void onSlotInteractPost(Player player, int i, boolean b) {
    }

    @SuppressWarnings("deprecation")
    public void fillSlotsFromInventory() {
        BukkitPxRpgAPI api = PxRpg.getInstance().getBukkitPxRpgAPI();
        Player player = api.toBukkitPlayer(getViewer());
        // Requires the inventory slots from layoutPlayerInventory, since each id from 0 to 35 is
        // looked up and used directly.
        for (int i = 0; i < 36; i++) {
            VexSlot slotById = getSlotById(i);
            slotById.setItem(player.getInventory().getItem(i));
        }
    }


    @Override
    public void onButtonClick(Player player, VexButton vexButton) {
    }

    @Override
    public void onGuiOpened(Player player) {
    }

    @Override
    public void onGuiClosed(Player player) {
    }

}
