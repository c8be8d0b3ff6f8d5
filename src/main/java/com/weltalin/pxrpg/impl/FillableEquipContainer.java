/*
 * Backs an equipment container with a Bukkit inventory supplied by a subclass, and keeps a map
 * from slot to filler item that is read once from the creator's config at construction. Reads and
 * writes go straight to the inventory, converting between the plugin's item adapter and Bukkit
 * items, and each write refreshes the slot and updates the player's equipment display. displayFill
 * puts a slot's filler back when the base class asks for it.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterItemStack;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.config.Config;
import com.weltalin.pxrpg.api.item.equip.container.EquipContainer;
import com.weltalin.pxrpg.api.item.equip.container.EquipContainerBasic;
import com.weltalin.pxrpg.api.item.equip.container.EquipContainerCreator;
import com.weltalin.pxrpg.api.util.TextReplacerPlayer;
import com.weltalin.pxrpg.bukkit.PxRpg;

import java.util.Map;

import org.bukkit.inventory.Inventory;

public abstract class FillableEquipContainer extends EquipContainerBasic implements EquipContainer {

    private final Map<Integer, AdapterItemStack> fillItems;

    public FillableEquipContainer(AdapterPlayer player, EquipContainerCreator configCreator) {
        super(player, configCreator);
        fillItems = EmptyLists.newHashMap();
        // This runs before any subclass constructor assigns its own fields, so loading must not
        // call getInventory.
        loadFillItems();
    }

    public abstract Inventory getInventory();

    private void loadFillItems() {
        Config config = configCreator.getConfig();
        // With no config or no fill-items section the map stays empty, and displayFill then does
        // nothing.
        if (config == null || !config.contains("fill-items") || !config.isConfig("fill-items")) return;
        TextReplacerPlayer textReplacerPlayer = new TextReplacerPlayer(player);
        Config fills = config.getConfig("fill-items");
        // A key such as 0-8,17 splits into 0-8 and 17 and maps slots 0 through 8 and slot 17 to
        // the item read from that key; a non-numeric id throws NumberFormatException out of the
        // constructor.
        for (String key : fills.getKeys(false)) {
            //如果是0,1,2,3
            for (String id : key.split(",")) {
                AdapterItemStack itemStack = fills.getItemStack(textReplacerPlayer, key);
                //如果是1-5那种类型
                if (id.contains("-")) {
                    String[] mm = id.split("-");
                    int min = Integer.parseInt(mm[0]);
                    int max = Integer.parseInt(mm[1]);
                    // The range includes both ends, a range whose min is above its max maps
                    // nothing, and every slot in a range shares the same item instance.
                    for (int j = min; j <= max; j++) {
                        fillItems.put(j, itemStack);
                    }
                } else {
                    fillItems.put(Integer.parseInt(id), itemStack);
                }
            }
        }
    }

    @Override
    protected void displayFill(int slot) {
        if (fillItems.containsKey(slot))
            setItem(slot, fillItems.get(slot));
    }

    @Override
    protected void hiddenFill(int slot) {

    }

    @Override
    public int getSize() {
        return getInventory().getSize();
    }

    @Override
    public void open(AdapterPlayer player) {
        PxRpg.getInstance().getBukkitPxRpgAPI().toBukkitPlayer(player).openInventory(getInventory());
    }

    @Override
    public String getTitle() {
        return getInventory().getTitle();
    }

    @Override
    public boolean hasItem(int slot) {
        return !getItem(slot).isAir();
    }

    @Override
    public AdapterItemStack getItem(int slot) {
        return PxRpg.getInstance().getBukkitPxRpgAPI().toPxRpgItemStack(getInventory().getItem(slot));
    }

    @Override
    public AdapterItemStack removeItem(int slot) {
        AdapterItemStack item = getItem(slot);
        // Clearing goes through setItem, so the slot is refreshed and the display updated as for
        // any other write.
        setItem(slot, null);
        return item;
    }

    @Override
    public void setItem(int slot, AdapterItemStack itemStack) {
        getInventory().setItem(slot, PxRpg.getInstance().getBukkitPxRpgAPI().toBukkitItemStack(itemStack));
        refresh(slot);
        player.updateMinecraftEquipDisplay();
    }

    @Override
    public Object getObject() {
        return getInventory();
    }

}
