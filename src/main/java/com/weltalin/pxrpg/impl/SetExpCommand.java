/*
 * Sets the experience of an online player's class: the main class, unless a class type is given.
 * run checks for player and amount arguments, then resolves the player and their loaded data and
 * parses the amount as a double. It swaps in the named class if one is given. It then sets the
 * experience and calls the player data's level method with that class's type.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterCommandSender;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.player.PlayerClass;
import com.weltalin.pxrpg.api.player.PlayerData;

import java.util.List;

public class SetExpCommand extends BaseCommand {
    /**
     * Source of the Bukkit API for player lookup and of the player data manager.
     */
    private final MainControlAdapter mainControl;
    private final List<String> commands;
    private final List<String> parameters;

    public SetExpCommand(MainControlAdapter mainControlAdapter) {
        this.mainControl = mainControlAdapter;
        this.commands = EmptyLists.newEmptyArrayList();
        this.commands.add("setexp");
        this.commands.add("se");
        this.parameters = EmptyLists.newEmptyArrayList();
        this.parameters.add("player");
        this.parameters.add("exp");
        this.parameters.add("class");
    }

    @Override
    public void run(AdapterCommandSender sender, List<String> oldArgs, List<String> args) {
        if (args.isEmpty()){
            sender.sendMessage("Please enter player");
            return;
        }
        // Both arguments are required before any lookup, so a missing amount is reported even for
        // an unknown player.
        if (args.size()<2){
            sender.sendMessage("Please enter amount");
            return;
        }
        AdapterPlayer player = mainControl.getBukkitApi().getPlayerFormName(args.get(0));
        if (player==null){
            sender.sendMessage("enter player do not exist or are not online",args);
            return;
        }
        PlayerData pd = mainControl.getApi().getPlayerDataManager().getPlayerData(player);
        if (pd==null){
            // Data may be missing for an online player; then the target player, not the sender,
            // gets the not-loaded message.
            player.sendDataNotLoadedMessage();
            return;
        }
        PlayerClass pc = pd.getMainClass();
        //检查数字
        double level;
        try {
            // Double.valueOf accepts values like "150", "12.5" or "-3"; only a
            // NumberFormatException is caught.
            level = Double.valueOf(args.get(1));
        } catch (NumberFormatException e) {
            sender.sendMessage("Please enter the correct number");
            return;
        }
        //检查职业
        if (args.size()>2){
            String type = args.get(2);
            if (pd.hasPlayerClass(type)){
                pc = pd.getPlayerClass(type);
            }else{
                sender.sendMessage("Player do not have the profession: [{0}]",type);
                return;
            }
        }
        // The value replaces the current experience rather than adding to it. level is called
        // afterwards with the chosen class's type, so it sees the new experience.
        pc.setExp(level);
        pd.level(pc.getClasses().getType());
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
        return "Setting the exp of player is profession";
    }

    @Override
    public String getPermission() {
        return "setexp";
    }

    @Override
    public boolean playerCanRun() {
        return true;
    }

    @Override
    public boolean consoleCanRun() {
        return true;
    }
}
