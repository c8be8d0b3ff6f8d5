/*
 * Changes an equip item's binding type to the one named by "equip-to" in the current bind type's
 * config. It returns the input unchanged if the stack is not an equip, the bind type has no
 * config, the key is missing, or the key names the current type. If the target type is not
 * registered, it logs a debug message and also returns the input. Otherwise it sets the new type,
 * re-renders the equip and returns the equip's regenerated item stack.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.PxRpgAPI;
import com.weltalin.pxrpg.api.adapter.AdapterItemStack;
import com.weltalin.pxrpg.api.config.Config;
import com.weltalin.pxrpg.api.item.bind.BindType;
import com.weltalin.pxrpg.api.item.bind.BindTypeManager;
import com.weltalin.pxrpg.api.item.equip.EquipInter;
import com.weltalin.pxrpg.bukkit.PxRpg;

public class EquipBindTypeResolver {

    /**
     * 设置装备为配置文件内规定的绑定类型
     */
    protected AdapterItemStack applyConfiguredBindType(EquipInter ei, AdapterItemStack item) {
        PxRpg.getInstance().getBukkitPxRpgAPI();
        if (!item.isEquip()) return item;
        BindType bt = ei.getBindType();
        // Without a config on the bind type there is no "equip-to" rule, so the item is returned
        // as is.
        if (bt.hasConfig()) {
            Config config = bt.getConfig();
            if(config.isString("equip-to")){
                String toType = config.getString("equip-to");
                // A rule naming the current type would change nothing, so it is skipped.
                if(!toType.equals(bt.getType())){
                    PxRpgAPI mainControl = PxRpg.getInstance().getPxRpgAPI();
                    BindTypeManager btm = mainControl.getBindTypeManager();
                    // An unknown target type is only logged at debug level; the caller gets the
                    // original item back.
                    if(!btm.isRegistered(toType)){
                        mainControl.getLogger().debug("Change changed binding type on rig not found [{0}]","config",toType);
                    }else{
                        BindType register = btm.getRegister(toType);
                        // Re-rendering happens only when the registered type really differs, and
                        // the returned stack comes from the equip rather than the item passed in.
                        if(!ei.getBindType().getType().equals(register.getType())){
                            ei.setBindType(register);
                            ei.againRender();
                            return ei.getItemStack();
                        }
                    }
                }
            }
        }
        return item;
    }
}
