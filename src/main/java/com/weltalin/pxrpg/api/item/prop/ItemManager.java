/*
 * Declares the base item manager as a Register of ItemConfig. It builds ItemInter instances either
 * from a config with player, text replacer and parameter resolver, or from level, bind type and
 * quality. It can also wrap an existing item stack.
 */
package com.weltalin.pxrpg.api.item.prop;

import com.weltalin.pxrpg.api.adapter.AdapterItemStack;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.item.bind.BindType;
import com.weltalin.pxrpg.api.item.quality.ItemQuality;
import com.weltalin.pxrpg.api.register.Register;
import com.weltalin.pxrpg.api.util.ParameterResolver;
import com.weltalin.pxrpg.api.util.TextReplacer;

public interface ItemManager extends Register<ItemConfig>{
    /**
     * The four constants are implicitly public static final and are inherited by GemManager along
     * with its own addKey.
     */
    String functionKey = "function";
    String levelKey = "level";
    String bindKey = "bind";
    String qualityKey = "quality";
    /**
     * The first two createItem overloads differ only by executeFunction; the last two differ only
     * by whether a player is passed.
     */
    ItemInter createItem(ItemConfig itemConfig,AdapterPlayer player, TextReplacer replacer, ParameterResolver attributeResolver,boolean executeFunction);
    ItemInter createItem(ItemConfig itemConfig, AdapterPlayer player, TextReplacer replacer, ParameterResolver attributeResolver);
    ItemInter createInstance();
    ItemInter createInstance(AdapterItemStack adapterItemStack);
    ItemInter  createItem(ItemConfig config, int level, BindType bindType, ItemQuality quality);
    ItemInter createItem(ItemConfig config,int level, BindType bindType, AdapterPlayer player, ItemQuality quality);
}
