/*
 * Opens a window for the sending player. The window is chosen by a WindowType constant name and an
 * optional factory type, which falls back to the manager's default for that window type. Unknown
 * window types and unregistered factory types are reported to the sender and stop the command.
 * Console use is disabled, since the window opens for the sender as a player.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterCommandSender;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.adapter.AdapterWindow;
import com.weltalin.pxrpg.api.window.WindowFactoryManager;
import com.weltalin.pxrpg.api.window.WindowType;

import java.util.List;

public class OpenCommand extends BaseCommand {
	private final List<String> commands = EmptyLists.newEmptyArrayList();

	private final List<String> parameters;

	public OpenCommand() {
		commands.add("open");
		commands.add("o");
		parameters = EmptyLists.newEmptyArrayList();
		// Usage help: the window type first, then an optional factory type.
		parameters.add("windowtype");
		parameters.add("type");
	}

	@Override
	public void run(AdapterCommandSender sender, List<String> oldArgs, List<String> args) {
		if (args.isEmpty()) {
			sender.sendMessage("Please enter window type");
			return;
		}
		WindowFactoryManager windowFactoryManager = ApiProvider.getApi().getWindowFactoryManager();
		WindowType windowType;
		try {
			// The name must match an enum constant exactly, case included: "itemSell" works but
			// "itemsell" does not.
			windowType = WindowType.valueOf(args.get(0));
		} catch (IllegalArgumentException e) {
			// unknown names are reported below instead of failing the command
			windowType = null;
		}
		if (windowType == null) {
			sender.sendMessage("Window type [{0}] not found", args.get(0));
			return;
		}
		String type = windowFactoryManager.getDefault(windowType);
		// A second argument overrides the default factory type and must be registered for the
		// chosen window type.
		if (args.size() > 1) {
			type = args.get(1);
			if (!windowFactoryManager.hasFactory(windowType, type)) {
				sender.sendMessage("[{1}] of window type [{0}] may not be registered", args.get(0), type);
				return;
			}
		}
		AdapterPlayer player = (AdapterPlayer) sender;
		// Build failures are printed and the command ends without opening anything; a null window
		// is also skipped.
		try {
			AdapterWindow window = windowFactoryManager.buildWindow(windowType, type, player);
			if (window != null) {
				player.openWindow(window);
			}
		} catch (Exception e) {
			e.printStackTrace();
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
		return "open item sell window";
	}

	@Override
	public String getPermission() {
		return "sell";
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
