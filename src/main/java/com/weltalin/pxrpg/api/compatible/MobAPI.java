/*
 * Integration contract for custom mobs: tests a UUID, looks a mob up by UUID, and converts a mob
 * to a generic entity.
 */
package com.weltalin.pxrpg.api.compatible;

import com.weltalin.pxrpg.api.adapter.AdapterEntity;
import com.weltalin.pxrpg.api.adapter.AdapterMob;

import java.util.UUID;

public interface MobAPI extends API {
    boolean isMob(UUID uuid);
    /**
     * 根据 UUID 获取怪物
     */
    AdapterMob getMob(UUID uuid);
    AdapterEntity toEntity(AdapterMob mob);
}
