/*
 * Sets a player's maximum mana from a formula; defaultFormula reads base.player.default-mana from
 * the main config, default 10.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.player.PlayerData;

public class ManaUpdate extends AbstractFormulaUpdate {
    public ManaUpdate(MainControlAdapter mainControl) {
        super(mainControl);
    }

    @Override
    public void update(PlayerData playerData, String formula) {
        String f = evaluateFormula(formula, playerData);
        // The cast truncates toward zero, so 12.9 becomes 12 and -0.5 becomes 0.
        int health = (int) calculateFormula(f, playerData);
        playerData.setMaxMana(health);
    }

    @Override
    public String defaultFormula() {
        return mainControl.getApi().getConfigManager().getMainConfig().getString("base.player.default-mana", "10");
    }

    @Override
    public String getId() {
        return "mana";
    }
}
