/*
 * Registry of item configs that creates equips. createItem works from a config, a player, a
 * TextReplacer and a ParameterResolver, while spawnEquip takes each generated property explicitly.
 * createInstance gives blank or stack-backed equips for loading saved data.
 */
package com.weltalin.pxrpg.api.item.equip;

import com.weltalin.pxrpg.api.adapter.AdapterItemStack;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.item.bind.BindType;
import com.weltalin.pxrpg.api.item.prop.ItemConfig;
import com.weltalin.pxrpg.api.item.quality.ItemQuality;
import com.weltalin.pxrpg.api.register.Register;
import com.weltalin.pxrpg.api.util.ParameterResolver;
import com.weltalin.pxrpg.api.util.TextReplacer;

import java.util.Map;

public interface EquipManager extends Register<ItemConfig> {
    /**
     * Interface constants, implicitly public static final, shared as meta key names.
     */
    String holeKey = "hole";
    String strengKey = "streng";
    String appraisalKey = "appraisal";
    String addKey = "add";


    @Override
    boolean isRegistered(String id);

    /**
     * Covariantly narrows the ItemConfig result of Register to EquipConfig.
     */
    @Override
    EquipConfig getRegister(String id);

    /**
     * 根据一个EquipConfig以及该玩家、随机生成一个equip
     *
     * @param equipConfig   配置
     * @param player        player
     * @param metaRep       参数
     * @param placeholder   占位符
     * @param isNeedAdapter adapter
     * @return EquipInter
     */
    EquipInter createItem(EquipConfig equipConfig, AdapterPlayer player, TextReplacer metaRep, ParameterResolver placeholder, boolean isNeedAdapter);

    EquipInter createItem(EquipConfig equipConfig, AdapterPlayer player, TextReplacer metaRep, ParameterResolver placeholder);

    /**
     * Blank equip; EquipContainerBasic.fromMetaCompound calls this and then fills it from the
     * saved compound.
     */
    EquipInter createInstance();

    EquipInter createInstance(AdapterItemStack itemStack);

    /**
     * Receives the parse epoch, bind type, strengthen and free levels, appraisal state, quality
     * and per-hole random groups as arguments instead of resolving them from placeholders.
     */
    EquipInter spawnEquip(EquipConfig equipConfig, int parserEpoch,
                          BindType bindType, int streng, int freeLevel,
                          boolean appraisal, AdapterPlayer player,
                          ItemQuality quality, Map<String, Map<String, String>> holeRandomGroup);
}
