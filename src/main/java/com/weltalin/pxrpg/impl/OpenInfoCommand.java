/*
 * Opens the player data window for the player who ran the command, built by the API's window
 * factory with the playerData type.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterCommandSender;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.adapter.AdapterWindow;
import com.weltalin.pxrpg.api.window.WindowFactoryManager;
import com.weltalin.pxrpg.api.window.WindowType;

import java.util.List;

public class OpenInfoCommand extends BaseCommand{
	
	private final MainControlAdapter adapter;
	private final List<String> commands;
	private final List<String> parameters;
	
	public OpenInfoCommand(MainControlAdapter mainControlAdapter) {
		this.adapter = mainControlAdapter;
		this.commands = EmptyLists.newEmptyArrayList();
		this.commands.add("open");
		this.commands.add("o");
		this.parameters = EmptyLists.newEmptyArrayList();
		// Listed in the help parameters, but run reads no argument, so the window always belongs
		// to the sender.
		this.parameters.add("player");
	}
	
	@Override
	public void run(AdapterCommandSender sender,List<String> oldArgs,List<String> args) {
		// The sender must be an AdapterPlayer or this cast throws ClassCastException;
		// consoleCanRun returns false for this command.
		AdapterPlayer player = (AdapterPlayer)sender;
		WindowFactoryManager wfm = adapter.getApi().getWindowFactoryManager();
		// A new window is requested from the factory on every run before it is shown.
		AdapterWindow eow = wfm.buildWindow(WindowType.playerData, player);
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
		return "Open Info";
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
