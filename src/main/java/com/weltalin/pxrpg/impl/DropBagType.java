/*
 * Resolves a "drops" entry to a named drop bag. spawnDropInfo asks the API's DropBagManager to
 * spawn that bag's drops for the given mob. It gathers the resulting executors into one
 * DropExecutorBag, so the caller receives a single DropExecutor.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterMob;
import com.weltalin.pxrpg.api.mob.DropBagManager;
import com.weltalin.pxrpg.api.mob.DropExecutor;
import com.weltalin.pxrpg.api.mob.DropType;
import com.weltalin.pxrpg.api.util.ParameterResolver;
import com.weltalin.pxrpg.bukkit.modules.drop.info.DropExecutorBag;

import java.util.List;

public class DropBagType implements DropType {


    private final MainControlAdapter mainControlAdapter;

    private final List<String> mustArgs;
    public static final String NAME_ARG = "name";

    public DropBagType(MainControlAdapter iMainControlAdapter){
        mainControlAdapter = iMainControlAdapter;
        mustArgs=EmptyLists.newArrayList();
        mustArgs.add(NAME_ARG);
    }

    @Override
    public String getPrefix() {
        return "drops";
    }

    @Override
    public DropExecutor spawnDropInfo(ParameterResolver args, AdapterMob mob) {

        String drops = args.get(NAME_ARG);
        // A new bag is made on every call, so drops spawned for one call are never added to
        // another call's bag.
        DropExecutorBag ddi = new DropExecutorBag();
        DropBagManager dbm = mainControlAdapter.getApi().getDropBagManager();
        List<DropExecutor> list = dbm.spawnDrops(drops,mob);
        ddi.addDrops(list);

        return ddi;

    }

    @Override
    public List<String> getMustArgs() {
        return mustArgs;

    }
}
