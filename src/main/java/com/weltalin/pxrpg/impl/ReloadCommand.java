/*
 * A reload command, reachable as reload or r and runnable by both players and the console. It
 * disables and then re-enables the given reload container, and tells the sender whether this
 * worked.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.ReloadContainer;
import com.weltalin.pxrpg.api.adapter.AdapterCommandSender;

import java.util.List;

public class ReloadCommand extends BaseCommand{

    private final ReloadContainer reloadContainer;
    private final List<String> commands;
    private final List<String> parameterIntroductions;

    public ReloadCommand(ReloadContainer rc){
        this.reloadContainer = rc;
        commands = EmptyLists.newEmptyArrayList();
        // Stays empty, since the command takes no arguments.
        parameterIntroductions = EmptyLists.newEmptyArrayList();
        commands.add("reload");
        commands.add("r");
    }

    @Override
    public void run(AdapterCommandSender sender, List<String> oldArgs, List<String> args) {
        try {
            // Disable runs before enable. If onDisable throws, onEnable is not attempted. Either
            // failure prints the stack trace and sends the failure message.
            reloadContainer.onDisable();
            reloadContainer.onEnable();
            sender.sendMessage("Plug-in overload succeeded");
        }catch (Exception e){
            e.printStackTrace();
            sender.sendMessage("Plug-in reload failed, Check for error");
        }
    }

    @Override
    public List<String> getCommands() {
        // Returns the field itself rather than a copy.
        return commands;
    }

    @Override
    public List<String> getParametersIntroduce() {
        return parameterIntroductions;
    }

    @Override
    public String getCommandIntroduce() {
        return "Overload plug-in";
    }

    @Override
    public String getPermission() {
        return "reload";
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
