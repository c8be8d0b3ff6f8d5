/*
 * Opens the equipment appraisal window for the player who runs the command. It takes no arguments:
 * run asks the window factory manager for a window of type equipAppraisal built for that player
 * and opens it at once.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterCommandSender;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.adapter.AdapterWindow;
import com.weltalin.pxrpg.api.window.WindowFactoryManager;
import com.weltalin.pxrpg.api.window.WindowType;

import java.util.List;

public class AppraisalCommand extends BaseCommand {
    private final List<String> commands;
    private final List<String> parameters;

    public AppraisalCommand() {
        this.commands = EmptyLists.newEmptyArrayList();
        this.commands.add("appraisal");
        this.commands.add("a");
        // The parameter list stays empty because run reads no arguments.
        this.parameters = EmptyLists.newEmptyArrayList();
    }

    @Override
    public void run(AdapterCommandSender sender, List<String> oldArgs, List<String> args) {
        // The cast requires a player sender, matching consoleCanRun returning false.
        AdapterPlayer player = (AdapterPlayer)sender;
        WindowFactoryManager windowFactoryManager = adapter.getApi().getWindowFactoryManager();
        AdapterWindow equipWindow = windowFactoryManager.buildWindow(WindowType.equipAppraisal,player);
        player.openWindow(equipWindow);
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
        return "Open appraisal window";
    }

    @Override
    public String getPermission() {
        return "appraisal";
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
