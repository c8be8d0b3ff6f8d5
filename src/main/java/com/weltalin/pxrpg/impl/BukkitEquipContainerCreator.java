/*
 * Builds a Bukkit-backed equipment container for one player from the creator's size and title, and
 * links the inventory, its holder and the container wrapper to each other.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.item.equip.container.EquipContainer;
import com.weltalin.pxrpg.api.item.equip.container.EquipContainerCreator;
import com.weltalin.pxrpg.api.item.equip.container.EquipContainerManager;
import com.weltalin.pxrpg.api.player.PlayerData;
import com.weltalin.pxrpg.api.util.TextReplacerPlayer;

import org.bukkit.Bukkit;
import org.bukkit.inventory.Inventory;

public class BukkitEquipContainerCreator extends AbstractEquipContainerCreator implements EquipContainerCreator {
    public BukkitEquipContainerCreator(EquipContainerManager manager, String type) {
        super(manager, type);
    }

    @Override
    public EquipContainer createAttributeContainer(PlayerData player) {
        // The holder has to exist before the inventory because createInventory takes it as owner,
        // so its player, inventory and container are filled in only after those objects exist.
        EquipContainerHolder equipContainerHolder = new EquipContainerHolder();
        TextReplacerPlayer textReplacerPlayer = new TextReplacerPlayer(player.getPlayer());
        // The title passes through the player's text replacer first, so it can differ per player;
        // Bukkit accepts only sizes that are a multiple of 9 up to 54.
        Inventory inv = Bukkit.createInventory(equipContainerHolder, getSize(), textReplacerPlayer.replace(getTitle()));
        equipContainerHolder.setPlayer(player.getPlayer());
        equipContainerHolder.setInventory(inv);
        EquipContainer equipContainerBukkit = new InventoryEquipContainer(player.getPlayer(), this, inv);
        equipContainerHolder.setEquipContainer(equipContainerBukkit);
        return equipContainerBukkit;
    }

}
