/*
 * On each notice, adds the result of the main class's recovery_health formula to a player's
 * current health; non-players are ignored.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterEntity;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;

public class HealthRecovery extends FormulaRecovery {

    public HealthRecovery(MainControlAdapter adapter) {
        super(adapter);
    }

    @Override
    public void notice(AdapterEntity entity) {
        if (!(entity instanceof AdapterPlayer)){
            return;
        }
        AdapterPlayer player = (AdapterPlayer) entity;
        double health = this.calculateFormula(player,"recovery_health","0");
        // A zero or negative result leaves health untouched, and that includes the 0 returned when
        // player data or the main class is missing.
        if (health>0){
            player.setHealth(player.getHealth()+health);
        }
    }

    @Override
    public String getType() {
        return "health";
    }
}
