/*
 * Sets a player's points from a formula; defaultFormula reads base.player.default-point from the
 * main config, default 1.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.player.PlayerData;

public class PointUpdate extends AbstractFormulaUpdate {
    public PointUpdate(MainControlAdapter mainControl) {
        super(mainControl);
    }

    @Override
    public void update(PlayerData playerData, String formula) {
        String f = evaluateFormula(formula, playerData);
        // The cast truncates toward zero, so 3.7 points become 3.
        int health = (int) calculateFormula(f, playerData);
        playerData.setPoints(health);
    }

    @Override
    public String defaultFormula() {
        return mainControl.getApi().getConfigManager().getMainConfig().getString("base.player.default-point", "1");
    }

    @Override
    public String getId() {
        return "point";
    }
}
