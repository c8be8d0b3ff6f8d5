/*
 * Spoils executor that pays a value as points by calling the player's makePoint and returning its
 * result.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.fight.SpoilsExecutor;

class PointSpoilsExecutor implements SpoilsExecutor {

	@Override
	public boolean make(AdapterPlayer player, double value) {
		return player.makePoint(value);
	}

}
