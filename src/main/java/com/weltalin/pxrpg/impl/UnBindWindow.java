/*
 * Builds an unbind window whose size, two free slots and button slot come from the config. A left
 * click on the button runs Bind on this window, and the other slots get copies of a filler button.
 * On close, whatever sits in the equip and unbind slots goes back to the player. setAdapter sets
 * both this class's adapter and Bind's adapter, and must run before construction.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterItemStack;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.adapter.AdapterWindow;
import com.weltalin.pxrpg.api.config.AutoSaveConfig;
import com.weltalin.pxrpg.api.util.TextReplacerPlayer;
import com.weltalin.pxrpg.bukkit.api.BukkitPxRpgAPI;
import com.weltalin.tools.window.Window;
import com.weltalin.tools.window.button.Button;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;

public class UnBindWindow extends Window implements AdapterWindow {
    /**
     * Slot positions, with defaults of 2 and 6, are kept as fields so onClose can read the same
     * slots.
     */
    protected int equipSlot;
    protected int unBindSlot;

    private static MainControlAdapter adapter;

    public static void setAdapter(MainControlAdapter mainControlAdapter) {
        // Only the first call takes effect, and Bind receives the same adapter only then.
        if (adapter == null) {
            adapter = mainControlAdapter;
            Bind.setMainControlAdapter(mainControlAdapter);
        }
    }

    public UnBindWindow(AutoSaveConfig config, AdapterPlayer player) {
        BukkitPxRpgAPI api = adapter.getBukkitApi();

        String title = config.getString("title", "un bind");

        TextReplacerPlayer trp = new TextReplacerPlayer(player);

        // Player placeholders in the title are filled in for this player.
        String titleLoc = trp.replace(title);
        setTitle(titleLoc);
        // The config key "size" sets the window size, with a default of 9.
        int size = config.getInt("size", 9);
        setSize(size);
        setPlayer(api.toBukkitPlayer(player));

        setUp(null);
        setNext(null);

        equipSlot = config.getInt("equip-slot", 2);
        unBindSlot = config.getInt("un-bind-slot", 6);

        // Only these two slots accept items from the player.
        addEmptySlot(equipSlot);
        addEmptySlot(unBindSlot);

        AdapterItemStack ais = adapter.getBukkitApi().buildAdapterItemStack(Material.BOOK, "un bind", EmptyLists.newArrayList(), 0, 63, true, 0);

        AdapterItemStack buttonItem = config.getItemStack("button", ais);
        ItemStack itemButton = adapter.getBukkitApi().toBukkitItemStack(buttonItem);
        Button bb = new Button();
        bb.setDisplayItem(itemButton);

        // The config key "button-slot" sets the button's position, with a default of 4, which sits
        // between the default free slots.
        int slotButton = config.getInt("button-slot", 4);
        bb.addRun(ClickType.LEFT, new Bind(this));
        bb.setSlot(slotButton);
        this.addFixedButton(bb);


        List<String> lore = EmptyLists.newArrayList();

        AdapterItemStack other = adapter.getBukkitApi().buildAdapterItemStack(Material.PAPER, "", lore, 0, 63, true, 0);
        other = config.getItemStack("other", other);
        ItemStack otherItem = adapter.getBukkitApi().toBukkitItemStack(other);
        Button otherButton = new Button();
        // The same Button instance is added size - 3 times, once for each slot left after the two
        // free slots and the action button, so a size of 9 gives 6 fillers.
        otherButton.setSlot(slotButton);
        otherButton.setDisplayItem(otherItem);
        for (int i = 0; i < size - 3; i++)
            this.addButton(otherButton);


        setProhibitShift(false);
    }

    @Override
    public void onClose(Player player) {
        super.onClose(player);
        // Items left in the two free slots are given back to the player, so closing the window
        // loses nothing placed in it.
        ItemStack itemEquip = getInventory().getItem(equipSlot);
        ItemStack itemGem = getInventory().getItem(unBindSlot);
        if (!adapter.getBukkitApi().isAirOrNull(itemEquip))
            adapter.getBukkitApi().giveItems(adapter.getBukkitApi().toPxRpgPlayer(player), itemEquip);
        if (!adapter.getBukkitApi().isAirOrNull(itemGem))
            adapter.getBukkitApi().giveItems(adapter.getBukkitApi().toPxRpgPlayer(player), itemGem);

    }

    @Override
    public void open(AdapterPlayer player) {
        this.open();
    }

}
