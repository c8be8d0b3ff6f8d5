/*
 * Holds the result of one mob death as built by mobDeath: the dead mob, the player credited with
 * it, that player's damage and the map of every player's damage. All fields are final and set only
 * by the constructor.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterMob;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.mob.MobDeathData;

import java.util.Map;

/**
 * {@link MobDeathData}的实现
 *
 */
public class MobDeathDataImpl implements MobDeathData {
	private final AdapterMob deathMob;
	private final AdapterPlayer highestInjuryPlayer;
	private final double maxDamage;
	/**
	 * Stored as the map passed in, so changes made to that map elsewhere show up here.
	 */
	private final Map<AdapterPlayer, Double> allDamages;

	public MobDeathDataImpl(AdapterMob deathMob, AdapterPlayer highestInjuryPlayer,
							double maxDamage, Map<AdapterPlayer, Double> allDamages) {
		super();
		this.deathMob = deathMob;
		this.highestInjuryPlayer = highestInjuryPlayer;
		this.maxDamage = maxDamage;
		this.allDamages = allDamages;
	}

	@Override
	public AdapterMob getDeathMob() {
		return deathMob;
	}

	@Override
	public AdapterPlayer getHighestInjuryPlayer() {
		return highestInjuryPlayer;
	}

	@Override
	public double getMaxDamage() {
		// Either the credited player's recorded damage or, when only the last killer is known, the
		// mob's maximum health.
		return maxDamage;
	}

	@Override
	public Map<AdapterPlayer, Double> getAllDamages() {
		return allDamages;
	}

}
