/*
 * Gives the top-damage player a money reward for a mob death. An expression is evaluated with
 * player and mob placeholders and paid through the spoils type registered as "economy". The amount
 * is then logged asynchronously when the log integration is enabled.
 */
package com.weltalin.pxrpg.bukkit.modules.drop.info;

import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.compatible.LogAPI;
import com.weltalin.pxrpg.api.compatible.RelationManager;
import com.weltalin.pxrpg.api.compatible.RelationType;
import com.weltalin.pxrpg.api.fight.SpoilsType;
import com.weltalin.pxrpg.api.fight.SpoilsTypeManager;
import com.weltalin.pxrpg.api.mob.DropExecutor;
import com.weltalin.pxrpg.api.mob.MobDeathData;
import com.weltalin.pxrpg.api.util.TextReplacerMob;
import com.weltalin.pxrpg.api.util.TextReplacerPlayer;
import com.weltalin.pxrpg.bukkit.PxRpg;
import com.weltalin.pxrpg.impl.MainControlAdapter;
import com.weltalin.pxrpg.impl.EmptyLists;

import java.util.Map;

import org.bukkit.scheduler.BukkitRunnable;

public class EconomyDropInfo implements DropExecutor {

	private final MainControlAdapter adapter;
	private final String expression;
	
	public EconomyDropInfo(MainControlAdapter adapter, String exp) {
		this.adapter = adapter;
		this.expression = exp;
	}

	@Override
	public void make(MobDeathData mdd) {
		// Without a top-damage player, nothing is paid or logged.
		if(mdd.getHighestInjuryPlayer() == null)
			return;
		TextReplacerPlayer trp = new TextReplacerPlayer(mdd.getHighestInjuryPlayer());
		trp.append(new TextReplacerMob(mdd.getDeathMob()));
		// The expression is evaluated again on each death, so the amount can vary with the player
		// and the mob.
		double exp = trp.calculated(expression);
		SpoilsTypeManager spoilsTypeManager = adapter.getApi().getSpoilsTypeManager();
		// If "economy" is not registered, no money is given, but the log entry below is still
		// written.
		if(spoilsTypeManager.isRegistered("economy")) {
			SpoilsType spoilsType = spoilsTypeManager.getRegister("economy");
			// The dead mob's level is passed along with the computed amount.
			spoilsTypeManager.giveNumericalShareSpoils(mdd.getHighestInjuryPlayer(),spoilsType,exp,mdd.getDeathMob().getLevel());
		}

		RelationManager relationManager = adapter.getApi().getRelationManager();
		new BukkitRunnable(){
			@Override
			public void run() {
				if(relationManager.isEnableAPI(RelationType.LOG)) {
					AdapterPlayer adapterPlayer = mdd.getHighestInjuryPlayer();
					LogAPI logAPI = (LogAPI) relationManager.getAPI(RelationType.LOG);


					Map<String,Object> args = EmptyLists.newHashMap();
					Map<AdapterPlayer, Double> allDamages = mdd.getAllDamages();
					for (Map.Entry<AdapterPlayer, Double> e : allDamages.entrySet()) {
						args.put(e.getKey().getName(),e.getValue());
					}
					// The amount is logged as text built from a double, so 100 is written as
					// "100.0".
					logAPI.spawnDrop(mdd,"money",exp+"",null,args);
				}
			}
		}.runTaskAsynchronously(PxRpg.getInstance());
	}

	@Override
	public void initialize() {

	}

	@Override
	public String toString() {
		return "DropInfoEconomy [money=" + expression + "]";
	}

	@Override
	public boolean isInitialize() {
		return true;
	}

}
