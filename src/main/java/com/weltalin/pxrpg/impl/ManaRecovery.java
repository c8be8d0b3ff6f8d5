/*
 * On each notice, raises a player's mana by the result of the main class's recovery_mana formula;
 * non-players are ignored.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterEntity;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;

public class ManaRecovery extends FormulaRecovery {

    public ManaRecovery(MainControlAdapter adapter) {
        super(adapter);
    }

    @Override
    public void notice(AdapterEntity entity) {
        if (!(entity instanceof AdapterPlayer)){
            return;
        }
        AdapterPlayer player = (AdapterPlayer) entity;
        double mana = this.calculateFormula(player,"recovery_mana","0");
        if (mana>0){
            // The sum is capped at max mana: with 90 current, 15 regen and 100 max, mana becomes
            // 100 rather than 105.
            double cmana = Math.min(player.getMana()+mana,player.getMaxMana());
            player.setMana(cmana);
        }
    }

    @Override
    public String getType() {
        return "mana";
    }
}
