/*
 * Drop entry that runs a configured command when a mob dies, converting the top-damage player to a
 * Bukkit player and passing it with the death data to its CommandExecutor.
 */
package com.weltalin.pxrpg.bukkit.modules.drop.info;

import com.weltalin.pxrpg.api.mob.DropExecutor;
import com.weltalin.pxrpg.api.mob.MobDeathData;
import com.weltalin.pxrpg.impl.MainControlAdapter;

import org.bukkit.entity.Player;

public class CommandDropInfo implements DropExecutor {

	private final MainControlAdapter adapter;
	private final CommandExecutor commandExecutor;
	
	public CommandDropInfo(MainControlAdapter adapter, CommandExecutor ce) {
		this.adapter=adapter;
		this.commandExecutor=ce;
	}

	@Override
	public void initialize() {

	}

	@Override
	public boolean isInitialize() {
		return true;
	}

	@Override
	public void make(MobDeathData mdd) {
		// No command runs when the mob died without a top-damage player.
		if(mdd.getHighestInjuryPlayer()!=null) {
			Player player = adapter.getBukkitApi().toBukkitPlayer(mdd.getHighestInjuryPlayer());
			commandExecutor.executeCommand(player,mdd);
		}
	}

}
