/*
 * Sets the number of gem holes on the PxRpg equipment that the running player holds. run checks
 * the weapon-slot limitation and parses a hole count of at least 1. It then converts the held
 * stack into an equipment object and sets the count. Finally it rebuilds and renders a Bukkit
 * stack and puts it back in the player's hand.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterCommandSender;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.item.equip.EquipInter;
import com.weltalin.pxrpg.bukkit.api.BukkitPxRpgAPI;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class SetHoleCommand extends BaseCommand {
    private final List<String> aliases = EmptyLists.newEmptyArrayList();
    private final List<String> parameterNames;
    public SetHoleCommand(){
        aliases.add("sethole");
        aliases.add("sh");
        parameterNames = EmptyLists.newEmptyArrayList();
        parameterNames.add("amount");
    }

    @Override
    public void run(AdapterCommandSender sender, List<String> oldArgs, List<String> args) {
        //设置洞数
        AdapterPlayer player = (AdapterPlayer) sender;
        Player bp = ApiProvider.getBukkitApi().toBukkitPlayer(player);
        int handSlot = bp.getInventory().getHeldItemSlot();
        // When the weapon limitation is enabled and the selected slot equals the main-hand slot,
        // the command stops before the argument is read.
        if (handSlot == ApiProvider.getBukkitApi().getMainHandSlot() && ApiProvider.getBukkitApi().isEnableWeaponLimitation()) {
            player.sendMessage("At present, the hand is in the position of weapon, so the number of holes cannot be set");
            return;
        }
        if (args.size() < 1) {
            player.sendMessage("Please enter the number of holes");
            return;
        }
        int hole;
        try{
            // Integer.valueOf throws NumberFormatException for text such as abc or 2.5, and the
            // catch turns that into a message; 3 parses to 3.
            hole = Integer.valueOf(args.get(0));
        }catch (Exception e){
            player.sendMessage("The number of inputs can only be Numbers");
            return;
        }
        // Zero and negative counts are refused; no upper bound is checked here.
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
        ei.setHole(hole);
        BukkitPxRpgAPI api = ApiProvider.getBukkitApi();
        ItemStack newItem = api.toBukkitItem(ei);
        newItem = api.renderItem(newItem,ei);
        // The held stack is replaced by a freshly built and rendered one, so the new hole count
        // reaches the player's inventory only through this call.
        bp.setItemInHand(newItem);

    }

    @Override
    public List<String> getCommands() {
        return aliases;
    }

    @Override
    public List<String> getParametersIntroduce() {
        return parameterNames;
    }

    @Override
    public String getCommandIntroduce() {
        return "Set the number of holes in the hand";
    }

    @Override
    public String getPermission() {
        return "sethole";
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
