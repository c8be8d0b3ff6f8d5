/*
 * Registry of DropBags looked up by string id. spawnDrops turns a bag id and a mob into a list of
 * DropExecutors.
 */
package com.weltalin.pxrpg.api.mob;

import com.weltalin.pxrpg.api.adapter.AdapterMob;
import com.weltalin.pxrpg.api.register.Register;

import java.util.List;

public interface DropBagManager extends Register<DropBag> {
    boolean haveDropBag(String id);
    DropBag getDropBag(String id);
    List<DropExecutor> spawnDrops(String id, AdapterMob mob);
}
