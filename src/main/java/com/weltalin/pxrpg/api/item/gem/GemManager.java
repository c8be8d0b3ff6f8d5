/*
 * Declares the gem item manager. It is an ItemManager that also registers ItemConfig entries and
 * narrows its factories and lookup to gem types. It adds a gem-specific spawn method.
 */
package com.weltalin.pxrpg.api.item.gem;

import com.weltalin.pxrpg.api.adapter.AdapterItemStack;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.item.bind.BindType;
import com.weltalin.pxrpg.api.item.prop.ItemConfig;
import com.weltalin.pxrpg.api.item.prop.ItemManager;
import com.weltalin.pxrpg.api.item.quality.ItemQuality;
import com.weltalin.pxrpg.api.register.Register;
import com.weltalin.pxrpg.api.util.ParameterResolver;
import com.weltalin.pxrpg.api.util.TextReplacer;

import java.util.Map;

public interface GemManager extends ItemManager, Register<ItemConfig> {
    /**
     * Interface fields are implicitly public, static and final, so addKey is a shared constant
     * beside ItemManager's keys.
     */
    String addKey = "add";
    /**
     * Its first parameter is GemConfig rather than ItemConfig, so these overload, not override,
     * ItemManager's createItem. A call whose argument is statically typed ItemConfig binds to the
     * inherited method.
     */
    GemInter createItem(GemConfig gemInter,AdapterPlayer player, TextReplacer replacer, ParameterResolver attributeResolver, boolean executeFunction);
    GemInter createItem(GemConfig gemInter,AdapterPlayer player, TextReplacer replacer, ParameterResolver attributeResolver);
    /**
     * These overrides narrow the inherited return types, so callers get GemInter and GemConfig
     * without casting.
     */
    @Override
    GemInter createInstance();
    @Override
    GemInter createInstance(AdapterItemStack adapterItemStack);
    @Override
    GemConfig getRegister(String key);
    /**
     * Combines the level, bind, owner and quality inputs of ItemManager's factories with a nested
     * string map of parameters.
     */
    GemInter spawnGem(GemConfig gemInter, int level, BindType bindType, AdapterPlayer itemOwner, ItemQuality quality, Map<String,Map<String,String>> paramsMap);
}
