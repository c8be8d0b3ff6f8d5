/*
 * Switches the running player's main class to the one named, going down to the deepest subclass of
 * it that the player holds. run checks the argument, the loaded data, that the class type is
 * registered and that the player holds it. It then follows child links among the player's classes
 * to find the deepest one. If that is already the main class the player is told so. Otherwise
 * setMainClass is called, and a message is sent only when it returns true.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterCommandSender;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.player.Classes;
import com.weltalin.pxrpg.api.player.ClassesManager;
import com.weltalin.pxrpg.api.player.PlayerClass;
import com.weltalin.pxrpg.api.player.PlayerData;

import java.util.Collection;
import java.util.List;

public class SetMainCommand extends BaseCommand {
    private final MainControlAdapter mainControl;
    private final List<String> commands;
    private final List<String> parameters;

    public SetMainCommand(MainControlAdapter mainControlAdapter) {
        this.mainControl = mainControlAdapter;
        this.commands = EmptyLists.newEmptyArrayList();
        this.commands.add("setmain");
        this.commands.add("sm");
        this.parameters = EmptyLists.newEmptyArrayList();
        this.parameters.add("class");
    }

    @Override
    public void run(AdapterCommandSender sender, List<String> oldArgs, List<String> args) {
        //检查参数
        if (args.isEmpty()){
            sender.sendMessage("Please enter the occupation to switch");
            return;
        }
        // The cast to a player matches consoleCanRun returning false.
        AdapterPlayer player = (AdapterPlayer)sender;
        //获取数据
        PlayerData pd = mainControl.getApi().getPlayerDataManager().getPlayerData(player);
        if (pd==null){
            player.sendDataNotLoadedMessage();
            return;
        }
        String classType = args.get(0);
        //检查职业是否存在数据
        ClassesManager cm = mainControl.getApi().getClassesManager();
        if (!cm.isRegistered(classType)){
            player.sendMessage("Occupation [{0}] does not exist",classType);
            return;
        }
        Classes register = cm.getRegister(classType);
        //检查玩家达到该职业
        if (!pd.hasPlayerClass(register.getType())){
            player.sendMessage("You don it have a [{0}] career",register.getDisplay());
            return;
        }
        //找到最深层的子职业
        PlayerClass locClass = pd.getPlayerClass(register.getType());
        Collection<PlayerClass> classlist = pd.getClasses();
        // Each outer pass moves locClass one level down, to a class whose parent is the current
        // locClass. With size minus one passes, a chain A, B (parent A), C (parent B) goes A to B
        // to C in two passes. The break only leaves the inner loop, and when no child is found
        // locClass stays put.
        for (int i =0;i<classlist.size()-1;i++){
            for (PlayerClass lpc:classlist){
                if (lpc.getClasses().hasParent() && lpc.getClasses().getParent().getType().equals(locClass.getClasses().getType())){
                    locClass = lpc;
                    break;
                }
            }
        }
        //检查玩家主职业是否是切换的职业
        if (pd.getMainClass().getClasses().getType().equals(locClass.getClasses().getType())){
            player.sendMessage("The current occupation is already [{0}]",locClass.getClasses().getDisplay());
            return;
        }
        //转职
        if (pd.setMainClass(locClass)){
            player.sendMessage("Switch occupation [{0}]",pd.getMainClass().getClasses().getDisplay());
        }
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
        return "Switch the current main occupation";
    }

    @Override
    public String getPermission() {
        return "setmain";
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
