/*
 * Contract for a UI that shows one DamageData result to players.
 */
package com.weltalin.pxrpg.api.compatible.ui;

import com.weltalin.pxrpg.api.fight.DamageData;

public interface DamageDisplayUI extends UI{
    void displayDamageDatas(DamageData damageData);
}
