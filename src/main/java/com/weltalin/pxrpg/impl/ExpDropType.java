/*
 * Builds experience drops for "pxrpgexp" entries. The raw "amount" text is read with getOldArg and
 * handed as a string to ExpDropInfo along with the adapter, so parsing the amount happens there.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterMob;
import com.weltalin.pxrpg.api.mob.DropExecutor;
import com.weltalin.pxrpg.api.mob.DropType;
import com.weltalin.pxrpg.api.util.ParameterResolver;
import com.weltalin.pxrpg.bukkit.modules.drop.info.ExpDropInfo;

import java.util.List;

public class ExpDropType implements DropType {

    public static final String AMOUNT_ARG = "amount";

    /**
     * Matches the literal returned by getPrefix; both must stay equal.
     */
    public static final String PREFIX = "pxrpgexp";
    private final List<String> mustArgs;
    private final MainControlAdapter mainControlAdapter;

    public ExpDropType(MainControlAdapter iMainControlAdapter){
        this.mainControlAdapter = iMainControlAdapter;
        mustArgs= EmptyLists.newArrayList();
        // "amount" is the one key such an entry must supply.
        mustArgs.add(AMOUNT_ARG);
    }

    @Override
    public String getPrefix() {
        return "pxrpgexp";
    }

    @Override
    public DropExecutor spawnDropInfo(ParameterResolver args, AdapterMob mob) {
        String drops = args.getOldArg(AMOUNT_ARG);
        return new ExpDropInfo(mainControlAdapter,drops);
    }

    @Override
    public List<String> getMustArgs() {
        return mustArgs;
    }
}
