/*
 * Declares a gem's configuration on top of AttributeItemConfig: a gem type string, an int
 * identical value, and the equip types it may be inlaid into.
 */
package com.weltalin.pxrpg.api.item.gem;

import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.item.common.AttributeItemConfig;
import com.weltalin.pxrpg.api.item.equip.EquipInter;

import java.util.List;

public interface GemConfig extends AttributeItemConfig {
    String getGemType();
    void setGemType(String gemType);
    int getIdentical();
    void setIdentical(int identical);
    boolean isCanSetEquip(final AdapterPlayer player,final EquipInter equipInter);
    List<String> getCanInlaidEquipType();
    /**
     * Varargs form appends types, while the setter replaces the whole list.
     */
    void addCanInlaidEquipType(final String... equipTypes);
    void setCanInlaidEquipType(final List<String> equipTypes);
}
