/*
 * Opens the item list window for the player who runs the list or l command. It takes no arguments,
 * and console use is turned off through consoleCanRun.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterCommandSender;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.adapter.AdapterWindow;
import com.weltalin.pxrpg.api.window.WindowFactoryManager;
import com.weltalin.pxrpg.api.window.WindowType;

import java.util.List;

public class ListCommand extends BaseCommand {
	private final List<String> commands = EmptyLists.newEmptyArrayList();

	private final List<String> parameters;

	public ListCommand() {
		commands.add("list");
		commands.add("l");
		parameters = EmptyLists.newEmptyArrayList();
	}

	@Override
	public void run(AdapterCommandSender sender, List<String> oldArgs, List<String> args) {
		// Console use is disabled by consoleCanRun, so the sender is treated as a player here.
		AdapterPlayer player = (AdapterPlayer) sender;
		WindowFactoryManager windowFactoryManager = ApiProvider.getApi().getWindowFactoryManager();
		// No factory type is named, so the manager's two-argument build decides which itemList
		// window is made.
		AdapterWindow window = windowFactoryManager.buildWindow(WindowType.itemList, player);
		player.openWindow(window);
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
		return "open item list";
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
