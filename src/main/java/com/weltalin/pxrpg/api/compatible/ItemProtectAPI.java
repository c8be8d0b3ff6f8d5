/*
 * Integration contract for item protection and mob damage tracking. Protected items report a
 * remaining time, and damage that players deal to a mob is recorded and read back as a map or as
 * the top damager.
 */
package com.weltalin.pxrpg.api.compatible;

import com.weltalin.pxrpg.api.adapter.AdapterItem;
import com.weltalin.pxrpg.api.adapter.AdapterMob;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;

import java.util.Map;

public interface ItemProtectAPI extends API {
    boolean isProtecting(AdapterItem item);

    void createItemProtect(AdapterItem item, AdapterPlayer player, boolean isDropNeed, boolean isDestroyNeed);

    long getRemainingTime(AdapterItem item);

    void addMobDamage(AdapterPlayer p, AdapterMob mob, double v);

    Map<AdapterPlayer, Double> getAllDamages(AdapterMob mob);

    AdapterPlayer getMobMaxDamager(AdapterMob mob);

}
