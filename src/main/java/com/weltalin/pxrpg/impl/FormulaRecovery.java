/*
 * Base for recoveries whose amount comes from a formula configured on the player's main class.
 * Subclasses call calculateFormula with a formula path and a default formula, then apply the
 * resulting number in notice.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterEntity;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.player.Classes;
import com.weltalin.pxrpg.api.player.PlayerClass;
import com.weltalin.pxrpg.api.player.PlayerData;
import com.weltalin.pxrpg.api.util.TextReplacerBasicFormula;
import com.weltalin.pxrpg.api.util.TextReplacerPlayer;

public abstract class FormulaRecovery extends RecoveryBase {

    public FormulaRecovery(MainControlAdapter adapter) {
        super(adapter);
    }

    /**
     * Returns 0 when the player has no data, and also when there is no main class, in which case
     * it logs a warning. Otherwise it looks up formulaPath on the main class's Classes with
     * defFormula as the fallback, and evaluates it with level, player-data and player
     * placeholders.
     */
    protected double calculateFormula(AdapterPlayer player,String formulaPath,String defFormula){
        PlayerData playerData = adapter.getApi().getPlayerDataManager().getPlayerData(player);
        if(playerData==null){
            return 0;
        }
        PlayerClass playerClass = playerData.getMainClass();
        if(playerClass == null){
            adapter.getApi().getLogger().warn("Recovery system [{0}] did not find the main occupation of player [{1}]",getType(),player.getName());
            return 0;
        }
        Classes classes = playerClass.getClasses();
        String formula = classes.getSingleFormula(formulaPath,defFormula);
        TextReplacerBasicFormula replacer = new TextReplacerBasicFormula(playerData.getLevel(),playerData);
        replacer.append(new TextReplacerPlayer(player));
        return replacer.calculated(formula);
    }

    @Override
    public abstract void notice(AdapterEntity entity);

    @Override
    public abstract String getType();
}
