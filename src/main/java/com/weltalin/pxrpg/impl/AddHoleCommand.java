/*
 * Handles a player command that adds a given number of holes to the equipment held in hand. run
 * checks the held slot, then parses and validates the amount. It converts the held Bukkit item to
 * a PxRpg equipment object and raises its hole count. It then converts the object back to a Bukkit
 * item, re-renders it and puts it back in the hand. The command base reads the alias list,
 * parameter list, permission and sender flags.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterCommandSender;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.item.equip.EquipInter;
import com.weltalin.pxrpg.bukkit.api.BukkitPxRpgAPI;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class AddHoleCommand extends BaseCommand {

    /**
     * Aliases for this command, filled once in the constructor; getCommands returns this same
     * list, not a copy.
     */
    private final List<String> commands;
    /**
     * Parameter names shown as help text; this command takes only the amount.
     */
    private final List<String> parameters;

    public AddHoleCommand() {
        commands = EmptyLists.newEmptyArrayList();
        commands.add("addhole");
        commands.add("ah");
        parameters = EmptyLists.newEmptyArrayList();
        parameters.add("amount");
    }

    @Override
    public void run(AdapterCommandSender sender, List<String> oldArgs, List<String> args) {
        // The cast assumes the sender is a player, which playerCanRun and consoleCanRun below
        // declare.
        AdapterPlayer player = (AdapterPlayer) sender;
        Player bp = ApiProvider.getBukkitApi().toBukkitPlayer(player);
        int handSlot = bp.getInventory().getHeldItemSlot();
        // With weapon limitation enabled, holding the main-hand slot stops the command before any
        // argument is read.
        if (handSlot == ApiProvider.getBukkitApi().getMainHandSlot() && ApiProvider.getBukkitApi().isEnableWeaponLimitation()) {
            player.sendMessage("At present, the hand is in the position of weapon, so the number of holes cannot be set");
            return;
        }
        if (args.size() < 1) {
            player.sendMessage("Please enter the number of holes");
            return;
        }
        int hole = 0;
        try {
            // Text such as "abc", or a number beyond int range, throws and is reported as not a
            // number.
            hole = Integer.valueOf(args.get(0));
        } catch (Exception e) {
            player.sendMessage("The number of inputs can only be Numbers");
            return;
        }

        // Zero and negative amounts are rejected, so a successful run always raises the hole
        // count.
        if (hole < 1) {
            player.sendMessage("Please enter a number greater than 0");
            return;
        }

        ItemStack hand = bp.getItemInHand();
        if (!ApiProvider.getBukkitApi().isPxRpgEquip(hand)) {
            player.sendMessage("This hand item is not a device and cannot be opened");
            return;
        }
        EquipInter ei = ApiProvider.getBukkitApi().toPxRpgEquip(hand);
        // The amount is added to the current count rather than replacing it: an item with 2 holes
        // and amount "3" ends with 5.
        ei.setHole(ei.getHole() + hole);
        BukkitPxRpgAPI api = ApiProvider.getBukkitApi();
        ItemStack newItem = api.toBukkitItem(ei);
        // The item is rendered after conversion so its shown form reflects the new hole count
        // before it replaces the held item.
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
        return "Set the number of holes in the hand";
    }

    @Override
    public String getPermission() {
        return "addhole";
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
