/*
 * Declares a gem item instance with a GemType, an identical value and a placement check.
 */
package com.weltalin.pxrpg.api.item.gem;

import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.item.common.AttributeInter;
import com.weltalin.pxrpg.api.item.equip.EquipInter;
import com.weltalin.pxrpg.api.item.gem.type.GemType;

public interface GemInter extends AttributeInter {
    GemType getGemType();
    void setGemType(GemType gemType);
    boolean isCanSetEquip(AdapterPlayer player,EquipInter equipInter);
    @Override
    String getId();
    int getIdentical();
    void setIdentical(int number);
    String getCanSetDisplay();
}
