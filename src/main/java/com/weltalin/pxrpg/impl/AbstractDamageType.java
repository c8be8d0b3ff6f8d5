/*
 * Base for damage types that keeps a lower-cased path as the key and a display name, and gives
 * default answers to the DamageType questions so that a subclass only has to implement
 * verifyDamageType. By default damage is always allowed and the real attacker and victim are the
 * entities given. No value replacement is offered, and the not-allowed message goes only to
 * attackers that are players.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterDamageCause;
import com.weltalin.pxrpg.api.adapter.AdapterEntity;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.fight.DamageType;
import com.weltalin.pxrpg.api.fight.DamageValueReplace;

public abstract class AbstractDamageType implements DamageType {

	private final String path;
	private final String displayName;

	public AbstractDamageType(String path, String name) {
		Checks.requireNonNull(path, "DamageType type");
		// Lower-casing makes "Melee" and "melee" give the same path, while the display name keeps
		// its case.
		path = path.toLowerCase();
		this.path = path;
		this.displayName = name;
	}

	// 判断是否是实际的伤害事件
	@Override
	public abstract boolean verifyDamageType(AdapterEntity attacker, AdapterEntity victim, AdapterDamageCause cause);

	// 判断是否能造成伤害
	@Override
	public boolean canDamage(AdapterEntity attackerr, AdapterEntity victimm, AdapterDamageCause cause) {
		return true;
	}
	

	@Override
	public void sendNotDamageMsg(AdapterEntity attacker, AdapterEntity victim, AdapterDamageCause cause) {
		if ((attacker instanceof AdapterPlayer)) {
			AdapterPlayer ap = (AdapterPlayer) attacker;
			ap.sendMessage("Please Attack with Weapons");
		}
	}

	@Override
	public AdapterEntity getRealAttacker(AdapterEntity attacker) {
		return attacker;
	}

	@Override
	public AdapterEntity getRealVictim(AdapterEntity victim) {
		return victim;
	}

	@Override
	public DamageValueReplace createReplace(AdapterEntity attacker, AdapterEntity victim) {
		return null;
	}

	@Override
	public String name() {
		return displayName;
	}

	@Override
	public String getPath() {
		return path;
	}

}
