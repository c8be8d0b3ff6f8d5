/*
 * Describes a mob's death: the mob itself, the highest-injury player, the max damage value, and
 * damage per player.
 */
package com.weltalin.pxrpg.api.mob;

import com.weltalin.pxrpg.api.adapter.AdapterMob;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;

import java.util.Map;

public interface MobDeathData {
    AdapterMob getDeathMob();
    AdapterPlayer getHighestInjuryPlayer();
    double getMaxDamage();
    Map<AdapterPlayer,Double> getAllDamages();
}
