/*
 * Tracks MobData for adapted mobs. The MobDataConfig entries come through the Register contract.
 * Callers can check, look up, spawn default or configured data, and handle a mob's death, which
 * also returns MobData.
 */
package com.weltalin.pxrpg.api.manager;

import com.weltalin.pxrpg.api.adapter.AdapterMob;
import com.weltalin.pxrpg.api.mob.MobData;
import com.weltalin.pxrpg.api.mob.MobDataConfig;
import com.weltalin.pxrpg.api.register.Register;

public interface MobDataManager extends Register<MobDataConfig> {
    boolean haveMobData(AdapterMob mob);
    MobData getMobData(AdapterMob mob);
    MobData spawnDefaultMobData(AdapterMob mob);
    MobData spawnMobData(AdapterMob mob);
    MobData mobDeath(AdapterMob mob);
}
