/*
 * Builds money drops for "money" entries. The raw "amount" text, read with getOldArg, is passed as
 * a string to EconomyDropInfo together with the control adapter.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterMob;
import com.weltalin.pxrpg.api.mob.DropExecutor;
import com.weltalin.pxrpg.api.mob.DropType;
import com.weltalin.pxrpg.api.util.ParameterResolver;
import com.weltalin.pxrpg.bukkit.modules.drop.info.EconomyDropInfo;

import java.util.List;

public class MoneyDropType implements DropType {


    private final List<String> mustArgs;
    private final MainControlAdapter mainControlAdapter;
    public static final String AMOUNT_ARG = "amount";

    public MoneyDropType(MainControlAdapter iMainControlAdapter){
        this.mainControlAdapter = iMainControlAdapter;

        mustArgs= EmptyLists.newArrayList();
        // "amount" is the only required key; getMustArgs returns this same list.
        mustArgs.add(AMOUNT_ARG);

    }

    @Override
    public String getPrefix() {
        return "money";
    }

    @Override
    public DropExecutor spawnDropInfo(ParameterResolver args, AdapterMob mob) {
        String drops = args.getOldArg(AMOUNT_ARG);
        return new EconomyDropInfo(mainControlAdapter,drops);
    }

    @Override
    public List<String> getMustArgs() {
        return mustArgs;
    }

}
