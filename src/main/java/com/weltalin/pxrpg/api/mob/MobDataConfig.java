/*
 * Configured template for a mob type. It holds drop bags and a health formula string and spawns
 * MobData for a given mob.
 */
package com.weltalin.pxrpg.api.mob;

import com.weltalin.pxrpg.api.adapter.AdapterMob;
import com.weltalin.pxrpg.api.config.Configable;

public interface MobDataConfig extends Configable {

    String getType();

    void setType(String type);

    void addDrops(DropBag bag);

    void setHealthFormula(String formula);
    String getHealthFormula();

    MobData spawnMobData(AdapterMob mob);
}
