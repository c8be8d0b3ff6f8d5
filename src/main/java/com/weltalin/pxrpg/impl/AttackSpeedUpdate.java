/*
 * Sets a player's attack speed from a formula, and that stored value is what AttackSpeedLimiter
 * uses to space melee hits; defaultFormula reads base.player.default-attack-speed from the main
 * config, default 2.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.player.PlayerData;

public class AttackSpeedUpdate extends AbstractFormulaUpdate {
    public AttackSpeedUpdate(MainControlAdapter mainControl) {
        super(mainControl);
    }

    @Override
    public void update(PlayerData playerData, String formula) {
        String f = evaluateFormula(formula, playerData);
        double attackSpeed = calculateFormula(f, playerData);
        playerData.setAttackSpeed(attackSpeed);
    }

    @Override
    public String defaultFormula() {
        return mainControl.getApi().getConfigManager().getMainConfig().getString("base.player.default-attack-speed", "2");
    }

    @Override
    public String getId() {
        return "attack_speed";
    }
}
