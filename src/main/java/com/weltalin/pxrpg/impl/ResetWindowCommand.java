/*
 * Handles a player command that opens the equipment reset window. run builds an equipReset window
 * for the sender through the window factory manager and opens it. The command takes no arguments.
 * The base reads its aliases, permission and player-only flags.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterCommandSender;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.adapter.AdapterWindow;
import com.weltalin.pxrpg.api.window.WindowFactoryManager;
import com.weltalin.pxrpg.api.window.WindowType;

import java.util.List;

public class ResetWindowCommand extends BaseCommand {

    /**
     * Aliases for this command, returned as-is by getCommands.
     */
    private final List<String> commands;
    /**
     * Left empty because the command takes no arguments.
     */
    private final List<String> parameters;

    public ResetWindowCommand() {
        commands = EmptyLists.newEmptyArrayList();
        commands.add("reset");
        commands.add("r");
        parameters = EmptyLists.newEmptyArrayList();
    }

    @Override
    public void run(AdapterCommandSender sender, List<String> oldArgs, List<String> args) {
        // The cast assumes a player sender, matching consoleCanRun returning false.
        AdapterPlayer player = (AdapterPlayer) sender;
        WindowFactoryManager wfm = ApiProvider.getApi().getWindowFactoryManager();
        // A new window is built for this player on each call, then opened.
        AdapterWindow eow = wfm.buildWindow(WindowType.equipReset, player);
        player.openWindow(eow);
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
        return "Open the equipment washing window";
    }

    @Override
    public String getPermission() {
        return "reset";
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
