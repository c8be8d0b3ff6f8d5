/*
 * Spoils executor that pays a value as balance by calling the player's makeBalance and returning
 * its result.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.fight.SpoilsExecutor;

class BalanceSpoilsExecutor implements SpoilsExecutor{

	@Override
	public boolean make(AdapterPlayer player, double value) {
		return player.makeBalance(value);
	}

}
