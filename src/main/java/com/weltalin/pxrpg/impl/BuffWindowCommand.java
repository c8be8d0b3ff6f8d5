/*
 * Opens the buff window for the player who ran the command. The API's window factory builds a
 * window of the buff type for that player, and the player is then shown it; no arguments are read,
 * so the parameter list stays empty.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterCommandSender;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.adapter.AdapterWindow;
import com.weltalin.pxrpg.api.window.WindowFactoryManager;
import com.weltalin.pxrpg.api.window.WindowType;

import java.util.List;

public class BuffWindowCommand extends BaseCommand{

    private final MainControlAdapter adapter;
    private final List<String> commands;
    private final List<String> parameters;

    public BuffWindowCommand(MainControlAdapter mainControlAdapter) {
        this.adapter = mainControlAdapter;
        this.commands = EmptyLists.newEmptyArrayList();
        this.commands.add("buff");
        this.commands.add("b");
        this.parameters = EmptyLists.newEmptyArrayList();
    }

    @Override
    public void run(AdapterCommandSender sender,List<String> oldArgs,List<String> args) {
        // The sender must be an AdapterPlayer or this cast throws ClassCastException;
        // consoleCanRun returns false for this command.
        AdapterPlayer player = (AdapterPlayer)sender;
        WindowFactoryManager wfm = adapter.getApi().getWindowFactoryManager();
        // A new window is requested from the factory on every run before it is opened for the
        // player.
        AdapterWindow eow = wfm.buildWindow(WindowType.buff,player);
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
        return "open buff window";
    }

    @Override
    public String getPermission() {
        return "buff";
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
