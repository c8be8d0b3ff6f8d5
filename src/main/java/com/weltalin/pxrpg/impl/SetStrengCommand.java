/*
 * Handles a player command that sets the enhancement level of the equipment held in hand. run
 * checks the held slot, then parses and validates the level. It converts the held Bukkit item to a
 * PxRpg equipment object and sets its level. It then converts the object back, re-renders it and
 * puts it back in the hand.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterCommandSender;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.item.equip.EquipInter;
import com.weltalin.pxrpg.bukkit.api.BukkitPxRpgAPI;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class SetStrengCommand extends BaseCommand {

    /**
     * Aliases for this command, returned as-is by getCommands.
     */
    private final List<String> commands;
    /**
     * Help text naming the single amount parameter.
     */
    private final List<String> parameters;

    public SetStrengCommand() {
        commands = EmptyLists.newEmptyArrayList();
        commands.add("setstreng");
        commands.add("ss");
        parameters = EmptyLists.newEmptyArrayList();
        parameters.add("amount");
    }

    @Override
    public void run(AdapterCommandSender sender, List<String> oldArgs, List<String> args) {
        // The cast assumes a player sender, as consoleCanRun returns false.
        AdapterPlayer player = (AdapterPlayer) sender;
        Player bp = ApiProvider.getBukkitApi().toBukkitPlayer(player);
        int handSlot = bp.getInventory().getHeldItemSlot();
        // With weapon limitation enabled, holding the main-hand slot stops the command before any
        // argument is read.
        if (handSlot == ApiProvider.getBukkitApi().getMainHandSlot() && ApiProvider.getBukkitApi().isEnableWeaponLimitation()) {
            player.sendMessage("At present, the hand is in the position of weapon, so the number of strengs cannot be set");
            return;
        }
        if (args.size() < 1) {
            player.sendMessage("Please enter the number of strengs");
            return;
        }
        int hole = 0;
        try {
            // Non-numeric or out-of-range text throws; the stack trace is printed and the player
            // is told to enter a number.
            hole = Integer.valueOf(args.get(0));
        } catch (Exception e) {
            e.printStackTrace();
            player.sendMessage("The number of inputs can only be Numbers");
            return;
        }

        // Only negatives are rejected, so 0 passes and sets the level to zero.
        if (hole < 0) {
            player.sendMessage("Please enter a number greater than 0");
            return;
        }

        ItemStack hand = bp.getItemInHand();
        if (!ApiProvider.getBukkitApi().isPxRpgEquip(hand)) {
            player.sendMessage("This hand item is not a device and cannot be streng");
            return;
        }
        EquipInter ei = ApiProvider.getBukkitApi().toPxRpgEquip(hand);
        // The level is replaced, not added to: an item at level 7 with amount "5" ends at 5.
        ei.setStrengLevel(hole);
        BukkitPxRpgAPI api = ApiProvider.getBukkitApi();
        ItemStack newItem = api.toBukkitItem(ei);
        // The item is rendered after conversion so its shown form matches the new level before it
        // replaces the held item.
        newItem = api.renderItem(newItem, ei);
        bp.setItemInHand(newItem);
    }

    @Override
    public List<String> getCommands() {
        return commands;
    }

    @Override
    public List<String> getParametersIntroduce() {
        return parameters;
    }

    @Override
    public String getCommandIntroduce() {
        return "Set the enhancement level of items on hand";
    }

    @Override
    public String getPermission() {
        return "setstreng";
    }

    @Override
    public boolean playerCanRun() {
        return true;
    }

    @Override
    public boolean consoleCanRun() {
        return false;
    }
}
