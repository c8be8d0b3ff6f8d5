/*
 * Gives experience for a mob kill, computed from an expression filled in with the top-damage
 * player's and the mob's values. make evaluates the expression once and stops if there is no
 * top-damage player or the result is not positive. Otherwise it schedules two async tasks: one
 * logs the drop with every player's damage when the log relation is enabled, the other passes the
 * amount and mob level to the registered pxrpg-exp spoils type. Nothing needs preparing, so
 * initialize is empty and isInitialize always reports true.
 */
package com.weltalin.pxrpg.bukkit.modules.drop.info;

import com.weltalin.pxrpg.impl.MainControlAdapter;
import com.weltalin.pxrpg.impl.EmptyLists;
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

import java.util.Map;

import org.bukkit.scheduler.BukkitRunnable;

public class ExpDropInfo implements DropExecutor {

	private final MainControlAdapter adapter;

	private final String expression;

	public ExpDropInfo(MainControlAdapter mainControlAdapter, String exp) {
		this.adapter = mainControlAdapter;
		this.expression = exp;
	}

	@Override
	public void initialize() {
	}

	@Override
	public void make(MobDeathData mdd) {
		if (mdd.getHighestInjuryPlayer() == null) return;
		TextReplacerPlayer trp = new TextReplacerPlayer(mdd.getHighestInjuryPlayer());
		trp.append(new TextReplacerMob(mdd.getDeathMob()));
		trp.setDebug(true);
		// Evaluated on the calling thread before either task is scheduled, so both tasks use the
		// same value; a result of 0 or less, for example -5, skips logging and rewarding.
		double exp = trp.calculated(this.expression);
		if (exp <= 0) {
			return;
		}
		final RelationManager relationManager = adapter.getApi().getRelationManager();
		new BukkitRunnable() {
			@Override
			public void run() {
				if (relationManager.isEnableAPI(RelationType.LOG)) {
					mdd.getHighestInjuryPlayer();
					LogAPI logAPI = (LogAPI) relationManager.getAPI(RelationType.LOG);
					Map<String, Object> args = EmptyLists.newHashMap();
					Map<AdapterPlayer, Double> allDamages = mdd.getAllDamages();
					// The log arguments are keyed by each player's name, with that player's total
					// damage as the value.
					for (Map.Entry<AdapterPlayer, Double> e : allDamages.entrySet()) {
						args.put(e.getKey().getName(), e.getValue());
					}
					logAPI.spawnDrop(mdd, "exp", exp + "", null, args);
				}
			}
		}.runTaskAsynchronously(PxRpg.getInstance());
		new BukkitRunnable() {
			@Override
			public void run() {
				SpoilsTypeManager stm = adapter.getApi().getSpoilsTypeManager();
				// No experience is given unless the pxrpg-exp spoils type is registered; the
				// top-damage player is checked again because this task runs after make has
				// returned.
				if (stm.isRegistered("pxrpg-exp")) {
					if (mdd.getHighestInjuryPlayer() != null) {
						SpoilsType st = stm.getRegister("pxrpg-exp");
						stm.giveNumericalShareSpoils(mdd.getHighestInjuryPlayer(), st, exp, mdd.getDeathMob().getLevel());
					}
				}
			}
		}.runTaskAsynchronously(adapter.getBukkitApi().toBukkitPlugin(adapter.getPlugin()));
	}

	@Override
	public String toString() {
		return "PxRpgExpDropInfo [exp=" + expression + "]";
	}

	@Override
	public boolean isInitialize() {
		return true;
	}

}
