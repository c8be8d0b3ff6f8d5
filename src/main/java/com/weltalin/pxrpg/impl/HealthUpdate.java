/*
 * Sets the player's maximum health from a formula; defaultFormula reads base.player.default-health
 * from the main config, default 20.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.player.PlayerData;

public class HealthUpdate extends AbstractFormulaUpdate {


    public HealthUpdate(MainControlAdapter mainControl) {
        super(mainControl);
    }

    @Override
    public void update(PlayerData playerData, String formula) {
        String f = evaluateFormula(formula, playerData);
        // The computed double goes straight to the Bukkit player without rounding.
        playerData.getPlayer().setMaxHealth(calculateFormula(f, playerData));
    }

    @Override
    public String defaultFormula() {
        return mainControl.getApi().getConfigManager().getMainConfig().getString("base.player.default-health", "20");
    }

    @Override
    public String getId() {
        return "health";
    }
}
