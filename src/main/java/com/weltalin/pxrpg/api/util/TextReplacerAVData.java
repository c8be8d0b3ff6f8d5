/*
 * Text replacer that hands the attacker and victim entities to the ReplaceManager as the args
 * AttackerEntity and VictimEntity, on top of any base data.
 */
package com.weltalin.pxrpg.api.util;

import com.weltalin.pxrpg.impl.Checks;
import com.weltalin.pxrpg.api.adapter.AdapterEntity;

import java.util.Map;

public class TextReplacerAVData extends TextReplacer {

    private AdapterEntity attackerEntity;
    private AdapterEntity victimEntity;

    public TextReplacerAVData(AdapterEntity attackerEntity, AdapterEntity victimEntity) {
        Checks.requireNonNull(attackerEntity, "attackerEntity");
        Checks.requireNonNull(victimEntity, "victimEntity");
        this.attackerEntity = attackerEntity;
        this.victimEntity = victimEntity;
    }

    /**
     * These go in after super's entries, so the two keys override any same-named data added
     * through putData.
     */
    @Override
    protected Map<String, Object> getArgs() {
        Map<String, Object> d = super.getArgs();
        d.put("AttackerEntity", this.attackerEntity);
        d.put("VictimEntity", this.victimEntity);
        return d;
    }
}
