/*
 * Handles a player command that opens the equipment list window. run asks the window factory
 * manager to build an equipList window for the sender and opens it for that player. The command
 * takes no parameters. The base reads its two aliases, permission and player-only flags.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterCommandSender;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.adapter.AdapterWindow;
import com.weltalin.pxrpg.api.window.WindowFactoryManager;
import com.weltalin.pxrpg.api.window.WindowType;

import java.util.List;

public class OpenEquipListCommand extends BaseCommand {

    /**
     * Aliases for this command, returned as-is by getCommands.
     */
    private final List<String> commands;
    /**
     * Left empty because the command takes no arguments.
     */
    private final List<String> parameters;

    public OpenEquipListCommand() {
        commands = EmptyLists.newEmptyArrayList();
        commands.add("list");
        commands.add("l");
        parameters = EmptyLists.newEmptyArrayList();

    }

    @Override
    public void run(AdapterCommandSender sender, List<String> oldArgs, List<String> args) {
        // The cast assumes a player sender, matching consoleCanRun returning false.
        AdapterPlayer player = (AdapterPlayer) sender;
        WindowFactoryManager wfm = ApiProvider.getApi().getWindowFactoryManager();
        // The window is built per call for this player, then opened.
        AdapterWindow eow = wfm.buildWindow(WindowType.equipList, player);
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
        return "open equip list";
    }

    @Override
    public String getPermission() {
        return "list";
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
