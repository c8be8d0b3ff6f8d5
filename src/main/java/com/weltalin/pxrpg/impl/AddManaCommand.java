/*
 * Handles a command that adds a given amount of mana to an online player's class, falling back to
 * the player's main class when no class name is given. Arguments are checked in order (player,
 * amount, optional class), and each failure stops with a message to the sender. On success the new
 * mana is stored and nothing is reported back.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterCommandSender;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.player.PlayerClass;
import com.weltalin.pxrpg.api.player.PlayerData;

import java.util.List;

public class AddManaCommand extends BaseCommand {
	
	private final MainControlAdapter adapter;
	private final List<String> commands;
	private final List<String> parameters;
	
	public AddManaCommand(MainControlAdapter mainControlAdapter) {
		this.adapter = mainControlAdapter;
		this.commands = EmptyLists.newEmptyArrayList();
		this.commands.add("addmana");
		this.commands.add("am");
		this.parameters = EmptyLists.newEmptyArrayList();
		this.parameters.add("player");
		this.parameters.add("mana");
		this.parameters.add("class");
	}
	
	@Override
	public void run(AdapterCommandSender sender,List<String> oldArgs,List<String> args) {
		if(args.isEmpty()) {
			sender.sendMessage("Please enter player");
			return;
		}
		if(args.size() < 2) {
			sender.sendMessage("Please enter amount");
			return;
		}
		AdapterPlayer player = adapter.getBukkitApi().getPlayerFormName(args.get(0));
		if(player == null) {
			sender.sendMessage("enter player do not exist or are not online",args);
			return;
		}
		PlayerData pd = adapter.getApi().getPlayerDataManager().getPlayerData(player);
		if(pd == null) {
			player.sendDataNotLoadedMessage();
			return;
		}
		// The main class is the default; a third argument replaces it only after it is checked
		// against the classes the player has joined.
		PlayerClass pc = pd.getMainClass();
		double mana;
		try {
			mana = Double.parseDouble(args.get(1));
		} catch (NumberFormatException e) {
			sender.sendMessage("Please enter the correct number");
			return;
		}
		if(args.size() > 2) {
			String type = args.get(2);
			if(pd.hasPlayerClass(type) == false) {
				sender.sendMessage("Player do not have the profession: [{0}]",type);
				return;
			}
			pc = pd.getPlayerClass(type);
		}
		
		// The sum is floored at zero, so a negative amount cannot leave negative mana: current 5
		// with amount -8 gives -3, which is stored as 0, while amount 2.5 gives 7.5.
		double exp = pc.getMana() + mana;
		if(exp < 0) {
			pc.setMana(0);
		} else {
			pc.setMana(exp);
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
		return "给予玩家一定的魔法值";
	}

	@Override
	public String getPermission() {
		return "addmana";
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
