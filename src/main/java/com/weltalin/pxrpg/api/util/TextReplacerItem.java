/*
 * Exposes an item to formulas. A non-null item is always added as ItemInter, and also as
 * EquipInter or GemInter depending on its runtime type. A null item adds nothing.
 */
package com.weltalin.pxrpg.api.util;

import com.weltalin.pxrpg.api.item.equip.EquipInter;
import com.weltalin.pxrpg.api.item.gem.GemInter;
import com.weltalin.pxrpg.api.item.prop.ItemInter;

import java.util.Map;

public class TextReplacerItem extends TextReplacer {

    private final ItemInter itemInter;

    public TextReplacerItem(ItemInter itemInter) {
        this.itemInter = itemInter;
    }
    @Override
    protected Map<String, Object> getArgs() {
        Map<String, Object> data = super.getArgs();
        if (itemInter == null) {
            return data;
        }
        // EquipInter is tested first, so an object implementing both interfaces is added only
        // under EquipInter.
        if (itemInter instanceof EquipInter){
            data.put("EquipInter", itemInter);
        } else if (itemInter instanceof GemInter) {
            data.put("GemInter", itemInter);
        }
        data.put("ItemInter", itemInter);
        return data;
    }
}
