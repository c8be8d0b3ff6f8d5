/*
 * Base for player stat updates that turn a formula string into a value. evaluateFormula fills in
 * placeholders from the player's level, data and player object and returns text, while
 * calculateFormula does the same substitution and then computes a number. Subclasses run the
 * formula through both, in that order.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.player.PlayerData;
import com.weltalin.pxrpg.api.player.PlayerDataUpdate;
import com.weltalin.pxrpg.api.util.TextReplacerBasicFormula;
import com.weltalin.pxrpg.api.util.TextReplacerPlayer;

public abstract class AbstractFormulaUpdate implements PlayerDataUpdate {
    protected final MainControlAdapter mainControl;

    public AbstractFormulaUpdate(MainControlAdapter mainControl) {
        this.mainControl = mainControl;
    }

    protected String evaluateFormula(String text, PlayerData playerData) {
        TextReplacerBasicFormula tr = new TextReplacerBasicFormula(playerData.getLevel(), playerData);
        tr.append(new TextReplacerPlayer(playerData.getPlayer()));
        return tr.replace(text);
    }

    protected double calculateFormula(String text, PlayerData playerData) {
        TextReplacerBasicFormula tr = new TextReplacerBasicFormula(playerData.getLevel(), playerData);
        tr.append(new TextReplacerPlayer(playerData.getPlayer()));
        return tr.calculated(text);
    }
}
