/*
 * Equipment container whose contents live in the slots of a VexView GUI rather than in storage of
 * its own. The constructor builds the VexEquipGui from the creator's config, and open copies the
 * player's inventory into the GUI before showing it. The item accessors translate container
 * indexes into GUI slot ids. GUI ids 0 to 35 hold the player's inventory, so equipment index n is
 * GUI slot n + 36; for example, index 2 is slot 38.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterItemStack;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.item.equip.container.EquipContainer;
import com.weltalin.pxrpg.api.item.equip.container.EquipContainerBasic;
import com.weltalin.pxrpg.api.player.PlayerData;
import com.weltalin.pxrpg.bukkit.PxRpg;
import com.weltalin.pxrpg.bukkit.api.BukkitPxRpgAPI;

import lk.vexview.api.VexViewAPI;
import lk.vexview.gui.components.VexSlot;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class VexEquipContainer extends EquipContainerBasic implements EquipContainer {
    private String title;
    private VexEquipGui gui;


    public VexEquipContainer(VexEquipContainerCreator config, PlayerData playerData) {
        super(playerData.getPlayer(), config);
        // The GUI is built after super so it can receive this container, which its VexEquipSlot
        // instances report item changes back to.
        this.gui = new VexEquipGui(this, config.getConfig(), playerData.getPlayer());
        title = config.getConfig().getString("name", "");
    }

    @Override
    public void open(AdapterPlayer player) {
        Player p = PxRpg.getInstance().getBukkitPxRpgAPI().toBukkitPlayer(player);
        // Refreshes inventory slots 0 to 35 so the GUI shows the backpack as it is at opening
        // time.
        gui.fillSlotsFromInventory();
        VexViewAPI.openGui(p, gui);
    }

    @Override
    public int getSize() {
        // Counts only the equipment slots parsed from the "slots" section, not the 36 inventory
        // slots.
        return gui.getSlotCount();
    }

    @Override
    public String getTitle() {
        return title;
    }

    /**
     * Left empty; VexEquipSlot shows and hides its own fill image when its item changes.
     */
    @Override
    protected void displayFill(int index) {

    }

    @Override
    protected void hiddenFill(int index) {

    }


    @Override
    @SuppressWarnings("deprecation")
    public boolean hasItem(int index) {
        //因为gui代表背包,而实现中起始位置不为0,所以需要偏移
        VexSlot slotById = gui.getSlotById(index + 36);
        // An index with no configured slot reads as empty.
        if (slotById == null) return false;
        ItemStack item = slotById.getItem();
        return PxRpg.getInstance().getBukkitPxRpgAPI().isNotAirOrNull(item);
    }

    @Override
    public AdapterItemStack getItem(int index) {
        //因为gui代表背包,而实现中起始位置不为0,所以需要偏移
        VexSlot slotById = gui.getSlotById(index + 36);
        if (slotById == null) return null;
        ItemStack item = slotById.getItem();
        BukkitPxRpgAPI api = PxRpg.getInstance().getBukkitPxRpgAPI();
        // Air is reported as null, the same as a missing slot.
        if (api.isAirOrNull(item)) return null;
        return api.toPxRpgItemStack(slotById.getItem());
    }


    @Override
    public AdapterItemStack removeItem(int index) {
        // The slot lookup below cannot be null, because getItem returns non-null only for an
        // existing slot.
        AdapterItemStack item = getItem(index);
        if (item != null) {
            VexSlot slotById = gui.getSlotById(index + 36);
            // Placing air goes through VexEquipSlot.setItem, which notifies this container and
            // shows the slot's fill image.
            slotById.setItem(new ItemStack(Material.AIR));
        }
        return item;
    }

    @Override
    public void setItem(int index, AdapterItemStack itemStack) {
        //因为gui代表背包,而实现中起始位置不为0,所以需要偏移
        VexSlot slotById = gui.getSlotById(index + 36);
        // Indexes with no configured slot are ignored silently.
        if (slotById == null) return;
        BukkitPxRpgAPI api = PxRpg.getInstance().getBukkitPxRpgAPI();
        slotById.setItem(api.toBukkitItemStack(itemStack));
    }

    @Override
    public Object getObject() {
        return gui;
    }

}
