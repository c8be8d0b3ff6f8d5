/*
 * Builds drops of registered PxRpg content for "pxrpg" entries. The entry's id is calculated with
 * the mob's level available under {level}. pxrpgtype then picks the item, equip or gem manager,
 * accepting a long name or a one-letter alias. If the id is registered, the matching DropInfo
 * receives the config and the whole argument set. An unknown type or an unregistered id gives
 * null.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.PxRpgAPI;
import com.weltalin.pxrpg.api.adapter.AdapterMob;
import com.weltalin.pxrpg.api.item.equip.EquipConfig;
import com.weltalin.pxrpg.api.item.equip.EquipManager;
import com.weltalin.pxrpg.api.item.gem.GemConfig;
import com.weltalin.pxrpg.api.item.gem.GemManager;
import com.weltalin.pxrpg.api.item.prop.ItemConfig;
import com.weltalin.pxrpg.api.item.prop.ItemManager;
import com.weltalin.pxrpg.api.mob.DropExecutor;
import com.weltalin.pxrpg.api.mob.DropType;
import com.weltalin.pxrpg.api.util.ParameterResolver;
import com.weltalin.pxrpg.api.util.TextReplacerMob;
import com.weltalin.pxrpg.bukkit.modules.drop.info.EquipDropInfo;
import com.weltalin.pxrpg.bukkit.modules.drop.info.GemDropInfo;
import com.weltalin.pxrpg.bukkit.modules.drop.info.PropItemDropInfo;

import java.util.List;

public class PxRpgDropType implements DropType {

    /**
     * Argument keys a drop entry may carry; only pxrpgtype and id are read here, and the whole
     * args object goes to the DropInfo.
     */
    public static final String PXRPGTYPE_ARG = "pxrpgtype";
    public static final String AMOUNT_ARG = "amount";
    public static final String ID_ARG = "id";
    public static final String PREFIX = "pxrpg";
    public static final String LEVEL_ARG = "level";
    public static final String BIND_ARG = "bind";
    public static final String HOLE_ARG = "hole";
    public static final String STRENG_ARG = "streng";
    public static final String APPRAISAL_ARG = "appraisal";
    public static final String ADD_ARG = "add";
    public static final String QUALITY_ARG = "quality";
    public static final String PROTECT_ARG = "protect";


    private final MainControlAdapter mainControlAdapter;
    public static final String SEPARATOR =".";
    private final List<String> mustArgs;

    public PxRpgDropType(MainControlAdapter iMainControlAdapter){
        mainControlAdapter=iMainControlAdapter;
        mustArgs= EmptyLists.newArrayList();
        mustArgs.add(PXRPGTYPE_ARG);
        // pxrpgtype and id are required because the switch and the registry lookup both depend on
        // them.
        mustArgs.add(ID_ARG);
    }

    @Override
    public String getPrefix() {
        return PREFIX;
    }

    @Override
    public DropExecutor spawnDropInfo(ParameterResolver args, AdapterMob mob) {
        DropExecutor di = null;

        TextReplacerMob textReplacerMob = new TextReplacerMob(mob);
        // Registers the mob's level under {level} before the id text is calculated, so an id can
        // vary with the level of the mob that dropped it.
        textReplacerMob.putData("{level}",mob.getLevel());
        String id = textReplacerMob.calculatedText(args.get(ID_ARG));

        PxRpgAPI api = mainControlAdapter.getApi();
        // Each long name falls through to its one-letter alias, so "item" and "i" take the same
        // branch.
        switch (args.get(PXRPGTYPE_ARG)){
            case "item" : //物品

            case "i" :

                ItemManager im = api.getItemManager();
                // An unregistered id logs a debug line naming the type and id, then breaks with di
                // still null.
                if(!im.isRegistered(id)){
                    api.getLogger().debug("Drops not found, please check: [{0}] -> [{1}]","config","item" ,id);
                    break;
                }
                ItemConfig ic = im.getRegister(id);
                di = new PropItemDropInfo(mainControlAdapter,ic,args);

                break;
            case "equip" : //装备

            case "e" :
                EquipManager em = api.getEquipManager();
                // The same lookup as the item branch, against the equip registry.
                if(!em.isRegistered(id)){
                    api.getLogger().debug("Drops not found, please check: [{0}] -> [{1}]","config","equip",id);
                    break;
                }
                EquipConfig ec=em.getRegister(id);
                di = new EquipDropInfo(mainControlAdapter,ec,args);
                break;
            case "gem" : //宝石

            case "g" :
                GemManager gm = api.getGemManager();

                // The same lookup again, against the gem registry.
                if(!gm.isRegistered(id)){
                    api.getLogger().debug("Drops not found, please check: [{0}] -> [{1}]","config","gem",id);
                    break;
                }

                GemConfig gc = gm.getRegister(id);
                di = new GemDropInfo(mainControlAdapter,gc,args);

                break;
            // Any other pxrpgtype leaves di null without logging.
            default: //什么都没设置
        }

        // Callers receive null whenever no drop could be built.
        return di;

    }

    @Override
    public List<String> getMustArgs() {
        return mustArgs;
    }

}
