/*
 * Removes extra attribute groups from an online player's data: either the one stored under a given
 * note, or every group the player has. A missing player or unloaded data stops the command before
 * anything is removed.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterCommandSender;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.player.PlayerData;

import java.util.List;

public class ClearAttributeCommand extends BaseCommand {
	
	private final MainControlAdapter adapter;
	private final List<String> commands;
	private final List<String> parameters;
	
	public ClearAttributeCommand(MainControlAdapter mainControlAdapter) {
		this.adapter = mainControlAdapter;
		this.commands = EmptyLists.newEmptyArrayList();
		this.commands.add("clearattribute");
		this.commands.add("ca");
		this.parameters = EmptyLists.newEmptyArrayList();
		this.parameters.add("player");
		this.parameters.add("note");
	}
	
	@Override
	public void run(AdapterCommandSender sender,List<String> oldArgs,List<String> args) {
		if(args.isEmpty()) {
			sender.sendMessage("Please enter player");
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
		// The note is optional; null is passed as the default, and a null result selects the
		// remove-all branch below.
		String note = getStringArg(args,1,null);
		// A note with no matching group is not an error: nothing is removed, yet the same success
		// message is still sent.
		if(note != null) {
			// The note is the key the setattribute command passes to setAttributeGroup, so this
			// removes the group that command stored under it.
			if(pd.hasAttributeGroup(note)) {
				pd.removeAttributeGroup(note);
			}
			sender.sendMessage("Remove player [{0}] additional attributes successfully, node [{1}]",player.getName(),note);
		} else {
			for(String key : pd.getAttributeGroupKeys()) {
				pd.removeAttributeGroup(key);
			}
			sender.sendMessage("Clear player [{0}] additional attributes",player.getName());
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
		return "Remove player is additional attributes";
	}

	@Override
	public String getPermission() {
		return "clearattribute";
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
