/*
 * Configurable store of formula strings: enabled formulas by key, single formulas by key, and
 * FightFormula sets by key.
 */
package com.weltalin.pxrpg.api.player;

import com.weltalin.pxrpg.api.config.Configable;

import java.util.Collection;
import java.util.Set;

public interface FormulaContainer extends Configable {

    Set<String> getEnableFormulaKeys();

    String getEnableFormula(String key);

    /**
     * Reading a single formula takes a type as well as the key, while setSingleFormula stores by
     * key alone.
     */
    String getSingleFormula(String key, String type);

    void setSingleFormula(String key, String formula);

    Collection<String> getSingleFormulaKeySet();

    FightFormula getFightFormula(String key);

    void setFightFormula(String key, FightFormula fightFormula);

}
