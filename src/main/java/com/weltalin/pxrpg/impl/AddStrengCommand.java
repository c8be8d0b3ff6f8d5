/*
 * Raises the strengthen level of the item in the player's hand by a non-negative amount. run
 * checks the held slot against the weapon limitation, then that an argument is present and
 * numeric, then that the held stack is a plugin equipment item. Any failed check messages the
 * player and stops. It then reads the item as equipment, adds the amount and builds a rendered new
 * stack to put back in the hand.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterCommandSender;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.item.equip.EquipInter;
import com.weltalin.pxrpg.bukkit.api.BukkitPxRpgAPI;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class AddStrengCommand extends BaseCommand {
    private final List<String> commands;
    private final List<String> parameters;

    public AddStrengCommand() {
        this.commands = EmptyLists.newEmptyArrayList();
        this.commands.add("addstreng");
        this.commands.add("as");
        parameters = EmptyLists.newEmptyArrayList();
        parameters.add("amount");
    }

    @Override
    public void run(AdapterCommandSender sender, List<String> oldArgs, List<String> args) {
        // The cast assumes a player sender, which matches consoleCanRun returning false.
        AdapterPlayer player = (AdapterPlayer)sender;
        //检查手持位置
        Player bukkitPlayer = adapter.getBukkitApi().toBukkitPlayer(player);
        int handSlot = bukkitPlayer.getInventory().getHeldItemSlot();
        // Refuses only when both are true: the selected hotbar slot equals the API's main hand
        // slot, and weapon limitation is enabled. With limitation disabled, any slot is accepted.
        if (handSlot==adapter.getBukkitApi().getMainHandSlot() && adapter.getBukkitApi().isEnableWeaponLimitation()){
            player.sendMessage("At present, the hand is in the position of weapon, so the number of strengs cannot be set");
            return;
        }
        //检查输入参数
        if (args.size() < 1) {
            player.sendMessage("Please enter the number of strengs");
            return;
        }
        int hole;
        try {
            // Integer.valueOf throws for input such as "2.5" or "abc". The broad catch turns any
            // such failure into a message instead of an error.
            hole = Integer.valueOf(args.get(0));
        }catch (Exception e){
            e.printStackTrace();
            player.sendMessage("The number of inputs can only be Numbers");
            return;
        }
        if (hole<0){
            player.sendMessage("Please enter a number greater than 0");
            return;
        }
        ItemStack hand = bukkitPlayer.getItemInHand();
        //是否PxRpg的物品
        if (!adapter.getBukkitApi().isPxRpgEquip(hand)){
            player.sendMessage("This hand item is not a device and cannot be opened");
            return;
        }
        //设置强化等级
        EquipInter equipInter = adapter.getBukkitApi().toPxRpgEquip(hand);
        // Adds to the current level rather than replacing it, e.g. level 3 with argument 2 gives
        // 5. The clamp keeps the stored value at 0 or above.
        int amount = equipInter.getStrengLevel() + hole;
        if (amount<0){
            amount = 0;
        }
        equipInter.setStrengLevel(amount);
        BukkitPxRpgAPI api = adapter.getBukkitApi();
        // The edited equipment becomes a fresh rendered stack that replaces the hand item.
        // Changing equipInter alone would not alter what the player holds.
        ItemStack newItem = api.toBukkitItem(equipInter);
        newItem = api.renderItem(newItem,equipInter);
        bukkitPlayer.setItemInHand(newItem);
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
        return "Add enhancement level of items on hand";
    }

    @Override
    public String getPermission() {
        return "addstreng";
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
