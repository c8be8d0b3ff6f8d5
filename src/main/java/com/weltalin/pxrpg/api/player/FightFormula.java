/*
 * Configurable set of named combat formula strings. A generic key-to-formula store sits beside
 * dedicated getter and setter pairs for hit, crit, damage, vampire and crit damage.
 */
package com.weltalin.pxrpg.api.player;

import com.weltalin.pxrpg.api.config.Configable;

public interface FightFormula extends Configable {

    /**
     * Lets callers test a key before reading it with getFormula.
     */
    boolean haveFormula(String key);

    String getFormula(String key);

    void setFormula(String key, String formula);

    String getHit();

    void setHit(String hit);

    String getCrit();

    void setCrit(String crit);

    String getDamage();

    void setDamage(String damage);

    String getVampire();

    void setVampire(String vampire);

    String getCritDamage();

    void setCritDamage(String critDamage);
}
