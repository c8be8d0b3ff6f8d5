/*
 * Lets a player leave a class in two steps. The first call validates and replies with the full
 * command to type; a second call with "confirm" after the class name performs quitClass.
 * Validation checks that the class is registered, that the player has joined it, and that no other
 * joined class has it as its parent.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterCommandSender;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.player.Classes;
import com.weltalin.pxrpg.api.player.ClassesManager;
import com.weltalin.pxrpg.api.player.PlayerClass;
import com.weltalin.pxrpg.api.player.PlayerData;

import java.util.List;

public class QuitClassCommand extends BaseCommand{
	
	private final MainControlAdapter adapter;
	private final List<String> commands;
	private final List<String> parameters;
	
	public QuitClassCommand(MainControlAdapter mainControlAdapter) {
		this.adapter = mainControlAdapter;
		this.commands = EmptyLists.newEmptyArrayList();
		this.commands.add("quit");
		this.commands.add("q");
		this.parameters = EmptyLists.newEmptyArrayList();
		this.parameters.add("class");
	}
	
	@Override
	public void run(AdapterCommandSender sender,List<String> oldArgs,List<String> args) {
		if(args.isEmpty()) {
			sender.sendMessage("Please enter the occupation to join");
			return;
		}
		AdapterPlayer player = (AdapterPlayer)sender;
		PlayerData pd = adapter.getApi().getPlayerDataManager().getPlayerData(player);
		if(pd == null) {
			player.sendDataNotLoadedMessage();
			return;
		}
		String classType = args.get(0);
		ClassesManager cm = adapter.getApi().getClassesManager();
		if(cm.isRegistered(classType) == false) {
			player.sendMessage("Occupation [{0}] does not exist",classType);
			return;
		}
		Classes classes = cm.getRegister(classType);
		if(pd.hasPlayerClass(classType) == false) {
			player.sendMessage("You did not join [{0}], unable to exit",classes.getDisplay());
			return;
		}
		// A class cannot be left while a joined child class depends on it. For example, with
		// warrior and a joined class whose parent is warrior, quitting warrior is refused and the
		// child is named in the message.
		for(PlayerClass pc : pd.getClasses()) {
			Classes locClass = pc.getClasses();
			if(classType.equals(locClass.getType()) == false) {
				if(locClass.hasParent() && classType.equals(locClass.getParent().getType())) {
					player.sendMessage("To give up [{0}] occupation, you need to give up [{1}] occupation first",classes.getDisplay(),locClass.getDisplay());
					return;
				}
			}
		}
		if(args.size() > 1) {
			String confirm = args.get(1);
			// Only "confirm", matched case-insensitively, triggers the quit; any other second
			// argument ends the command with no message.
			if(confirm.equalsIgnoreCase("confirm")) {
				if(pd.quitClass(classes) == false) {
					player.sendMessage("Failed to give up occupation [{0}], please contact the administrator",classType);
				}
			}
		} else {
			// Builds the confirm command from the earlier arguments in oldArgs, the first alias
			// and the class name. For example, oldArgs ["pxrpg"] and class "mage" give "/pxrpg
			// quit mage confirm".
			StringBuffer fillCmd = new StringBuffer("/");
			for(int i = 0 ; i<oldArgs.size(); i++) {
				String s = oldArgs.get(i);
				fillCmd.append(s).append(" ");
			}
			fillCmd.append(commands.get(0)).append(" ");
			fillCmd.append(classType).append(" confirm");
			player.sendMessage("Please enter the command [{0}] to confirm to give up the occupation",fillCmd.toString());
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
		return "Quit a career";
	}


	@Override
	public String getPermission() {
		return "quit";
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
