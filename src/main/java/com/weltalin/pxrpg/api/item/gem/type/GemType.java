/*
 * Declares a gem kind with an id, display text, an int identical count, and a check of whether a
 * player's equip accepts it.
 */
package com.weltalin.pxrpg.api.item.gem.type;

import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.item.equip.EquipInter;

public interface GemType {
    String getDisplay();
    void setDisplay(String display);
    int getNumberIdentical();
    void setNumberIdentical(int numberIdentical);
    String getId();
    boolean isCanSetEquip(AdapterPlayer player,EquipInter equipInter);
}
