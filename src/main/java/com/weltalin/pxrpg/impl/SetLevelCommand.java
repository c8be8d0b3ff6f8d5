/*
 * Sets the level of an online player's class: the main class, unless a class type is given as the
 * third argument. run requires player and level arguments, then resolves the player and their
 * loaded data and parses the level as an int. It optionally switches to the named class, then sets
 * the level and refreshes the player data's display.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterCommandSender;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.player.PlayerClass;
import com.weltalin.pxrpg.api.player.PlayerData;

import java.util.List;

public class SetLevelCommand extends BaseCommand {
    /**
     * Source of the Bukkit API for player lookup and of the player data manager.
     */
    private final MainControlAdapter mainControl;
    private final List<String> commands;
    private final List<String> parameters;

    public SetLevelCommand(MainControlAdapter mainControlAdapter) {
        this.mainControl = mainControlAdapter;
        this.commands = EmptyLists.newEmptyArrayList();
        this.commands.add("setlevel");
        this.commands.add("sl");
        this.parameters = EmptyLists.newEmptyArrayList();
        this.parameters.add("player");
        this.parameters.add("level");
        this.parameters.add("class");
    }

    @Override
    public void run(AdapterCommandSender sender, List<String> oldArgs, List<String> args) {
        if (args.isEmpty()){
            sender.sendMessage("Please enter player");
            return;
        }
        // A missing level is reported before the player is looked up.
        if (args.size()<2){
            sender.sendMessage("Please enter amount");
            return;
        }
        AdapterPlayer player = mainControl.getBukkitApi().getPlayerFormName(args.get(0));
        if (player==null){
            sender.sendMessage("enter player do not exist or are not online",args);
            return;
        }
        // Without loaded data nothing is changed, and the message goes to the target player.
        PlayerData pd = mainControl.getApi().getPlayerDataManager().getPlayerData(player);
        if (pd==null){
            player.sendDataNotLoadedMessage();
            return;
        }
        PlayerClass pc = pd.getMainClass();
        //检查数字
        int level;
        try {
            // Integer.parseInt rejects decimals such as "5.5" and values outside int range; those
            // hit the catch and no level is changed. Negative numbers pass.
            level = Integer.parseInt(args.get(1));
        } catch (NumberFormatException e) {
            sender.sendMessage("Please enter the correct number");
            return;
        }
        //检查职业
        if (args.size()>2){
            String type = args.get(2);
            if (pd.hasPlayerClass(type)){
                // A class type the player does not hold ends the command; the main class is used
                // only when no third argument is given.
                pc = pd.getPlayerClass(type);
            }else{
                sender.sendMessage("Player do not have the profession: [{0}]",type);
                return;
            }
        }
        pc.setLevel(level);
        // The level is set directly and the display refreshed; unlike setexp, no level method runs
        // here.
        pd.updateDisplay();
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
        return "Setting the level of player is profession";
    }

    @Override
    public String getPermission() {
        return "setlevel";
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
