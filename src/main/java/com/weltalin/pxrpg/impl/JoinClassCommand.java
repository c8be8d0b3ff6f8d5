/*
 * Lets a player join a class after a chain of checks, each of which stops with a message. The
 * class must be registered, any join permission must be held, the player must not already have the
 * class, the level rule must pass, and no repelled class may already be joined. Only when all of
 * these pass is joinClass called on the player's data. The level rule reads the parent class's
 * level for a child class and the player's own level for a root class.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterCommandSender;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.player.Classes;
import com.weltalin.pxrpg.api.player.ClassesManager;
import com.weltalin.pxrpg.api.player.PlayerClass;
import com.weltalin.pxrpg.api.player.PlayerData;

import java.util.List;

public class JoinClassCommand extends BaseCommand {
	
	private final MainControlAdapter adapter;
	/**
	 * Prefix joined with a class's join permission value; the wildcard below grants every class at
	 * once.
	 */
	public static final String joinPermissionPrefix = "pxrpg.class.join.";
	public static final String joinAllPermission = "pxrpg.class.join.*";
	private final List<String> commands;
	private final List<String> parameters;
	
	public JoinClassCommand(MainControlAdapter mainControlAdapter) {
		this.adapter = mainControlAdapter;
		this.commands = EmptyLists.newEmptyArrayList();
		this.commands.add("join");
		this.commands.add("j");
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
		String per = joinPermissionPrefix + classes.getJoinPermissions();
		// The permission check runs only when the class sets a non-blank join permission. For
		// example, the value "mage" requires pxrpg.class.join.mage or the wildcard, while a null
		// or blank value lets anyone join.
		if(classes.getJoinPermissions() != null && classes.getJoinPermissions().trim().length() != 0) {
			if(player.hasPermission(per) == false && player.hasPermission(joinAllPermission) == false) {
				player.sendMessage("You have no right to join the profession");
				return;
			}
		}
		if(pd.hasPlayerClass(classes.getType())) {
			player.sendMessage("You already have [{0}] occupation",classes.getDisplay());
			return;
		}
		if(classes.hasParent()) {
			Classes upper = classes.getParent();
			if(pd.hasPlayerClass(upper.getType()) == false) {
				player.sendMessage("You need to join the [{0}] occupation before joining this occupation",upper.getDisplay());
				return;
			}
			PlayerClass pc = pd.getPlayerClass(upper.getType());
			int level = pc.getLevel();
			// A maximum of 0 means no upper bound and is shown as ∞. With min 10 and max 0, a
			// parent level of 50 passes; with min 10 and max 30, a level of 31 fails. Both bounds
			// are inclusive.
			if(level < classes.getJoinMinLevel() || (level > classes.getJoinMaxLevel() && classes.getJoinMaxLevel() != 0)) {
				player.sendMessage("The rank of [{0}] occupation is not in the range [{1} - {2}]",pc.getClasses().getDisplay()
						,Integer.toString(classes.getJoinMinLevel())
						,(classes.getJoinMaxLevel() == 0? "∞" : Integer.toString(classes.getJoinMaxLevel())));
				return;
			}
		} else {
			int level = player.getLevel();
			if(level < classes.getJoinMinLevel() || (level > classes.getJoinMaxLevel() && classes.getJoinMaxLevel() != 0)) {
				player.sendMessage("Your level is out of range [{0} - {1}]",Integer.toString(classes.getJoinMinLevel())
						,(classes.getJoinMaxLevel() == 0? "∞" : Integer.toString(classes.getJoinMaxLevel())));
				return;
			}
		}
		// Having joined any class in this class's repelled list blocks the join; the first one
		// found is named in the message.
		for(Classes c : classes.getRepelled()) {
			if(pd.hasPlayerClass(c.getType())) {
				player.sendMessage("You have joined the [{0}] occupation. You cannot join the [{1}] occupation any more",c.getDisplay(),classes.getDisplay());
				return;
			}
		}
		pd.joinClass(classes);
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
		return "Join a career";
	}

	@Override
	public String getPermission() {
		return "join";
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
