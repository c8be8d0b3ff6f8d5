/*
 * Drop entry that builds a new equipment item from its config each time a stack is needed, using
 * the stored parameter resolver. It supplies the rendered stack through the createStack hook of
 * BaseDropInfo.
 */
package com.weltalin.pxrpg.bukkit.modules.drop.info;

import com.weltalin.pxrpg.api.adapter.AdapterItemStack;
import com.weltalin.pxrpg.api.item.equip.EquipConfig;
import com.weltalin.pxrpg.api.item.equip.EquipInter;
import com.weltalin.pxrpg.api.item.equip.EquipManager;
import com.weltalin.pxrpg.api.util.ParameterResolver;
import com.weltalin.pxrpg.api.util.TextReplacer;
import com.weltalin.pxrpg.impl.MainControlAdapter;

public class EquipDropInfo extends BaseDropInfo {

    private final EquipConfig equipConfig;
    private final ParameterResolver parameterResolver;

    public EquipDropInfo(MainControlAdapter adapter, EquipConfig config, ParameterResolver parameterResolver) {
        super(adapter, parameterResolver);
        this.equipConfig = config;
        this.parameterResolver = parameterResolver;
    }

    @Override
    protected AdapterItemStack createStack() {
        EquipManager equipManager = adapter.getApi().getEquipManager();
        // An empty TextReplacer is passed, so no player or mob values are added to the replacement
        // here.
        EquipInter equip = equipManager.createItem(equipConfig, null, new TextReplacer(), parameterResolver, false);
        // When creation yields nothing, the method returns null instead of a stack.
        if (equip == null)
            return null;
        equip.againRender();
        return equip.getItemStack();
    }
}
