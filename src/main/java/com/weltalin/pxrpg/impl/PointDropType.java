/*
 * Builds point drops for "point" entries. It reads the raw "amount" text with getOldArg and passes
 * it as a string, together with the adapter, to PointDropInfo.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterMob;
import com.weltalin.pxrpg.api.mob.DropExecutor;
import com.weltalin.pxrpg.api.mob.DropType;
import com.weltalin.pxrpg.api.util.ParameterResolver;
import com.weltalin.pxrpg.bukkit.modules.drop.info.PointDropInfo;

import java.util.List;

public class PointDropType implements DropType {


    private final List<String> mustArgs;
    private final MainControlAdapter mainControlAdapter;
    public static final String AMOUNT_ARG = "amount";

    public PointDropType(MainControlAdapter iMainControlAdapter){
        mainControlAdapter = iMainControlAdapter;
        mustArgs = EmptyLists.newArrayList();
        // "amount" is the only key this entry type requires.
        mustArgs.add(AMOUNT_ARG);

    }

    @Override
    public String getPrefix() {
        return "point";
    }

    @Override
    public DropExecutor spawnDropInfo(ParameterResolver args, AdapterMob mob) {
        String drops = args.getOldArg(AMOUNT_ARG);
        return new PointDropInfo(mainControlAdapter,drops);
    }

    @Override
    public List<String> getMustArgs() {
        return mustArgs;
    }
}
