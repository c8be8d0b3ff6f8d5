/*
 * Opens the hole-opening window for equipment for the player who runs the command. run casts the
 * sender to a player, builds an equipOpenHole window for that player through the window factory
 * manager, and opens it. The other overrides return three aliases, no parameters, the open
 * permission node and a player-only flag.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterCommandSender;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.adapter.AdapterWindow;
import com.weltalin.pxrpg.api.window.WindowFactoryManager;
import com.weltalin.pxrpg.api.window.WindowType;

import java.util.List;

public class OpenGuiCommand extends BaseCommand {
    private final List<String> aliases = EmptyLists.newEmptyArrayList();
    private final List<String> parameterNames;

    public OpenGuiCommand() {
        aliases.add("opening");
        aliases.add("open");
        aliases.add("o");
        parameterNames = EmptyLists.newEmptyArrayList();
    }

    @Override
    public void run(AdapterCommandSender sender, List<String> oldArgs, List<String> args) {
        // The cast needs a player sender, which consoleCanRun returning false declares.
        AdapterPlayer player = (AdapterPlayer) sender;
        WindowFactoryManager wfm = ApiProvider.getApi().getWindowFactoryManager();
        AdapterWindow eow = wfm.buildWindow(WindowType.equipOpenHole, player);
        player.openWindow(eow);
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
        return "Opening Gui";
    }

    @Override
    public String getPermission() {
        return "open";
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
