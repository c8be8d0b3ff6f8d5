/*
 * Fight context for formulas. Its own args carry both sides' AttributeSummary objects and levels.
 * A TextReplacerAVData child appended in the constructor adds the two entities. getAllArgs merges
 * the child's args first, so these four keys win on any clash.
 */
package com.weltalin.pxrpg.api.util;

import com.weltalin.pxrpg.impl.Checks;
import com.weltalin.pxrpg.api.adapter.AdapterEntity;
import com.weltalin.pxrpg.api.attribute.AttributeSummary;

import java.util.Map;

public class TextReplacerFight extends TextReplacer {

    private AttributeSummary attacker;
    private AttributeSummary victim;
    private int attackerLevel;
    private int victimLevel;

    /**
     * Only the two summaries are checked here; the entities are passed to the TextReplacerAVData
     * constructor, which runs its own checks on them.
     */
    public TextReplacerFight(AttributeSummary attacker, AdapterEntity attackerEntity, AttributeSummary victim, AdapterEntity victimEntity, int attackerLevel, int victimLevel) {
        Checks.requireNonNull(attacker, "attacker");
        Checks.requireNonNull(victim, "victim");
        this.attacker = attacker;
        this.victim = victim;
        this.attackerLevel = attackerLevel;
        this.victimLevel = victimLevel;
        // As an appended child, its entity args and literal replaces join this replacer's through
        // getAllArgs and getAllReplace.
        append(new TextReplacerAVData(attackerEntity, victimEntity));
    }

    @Override
    protected Map<String, Object> getArgs() {
        Map<String, Object> d = super.getArgs();
        d.put("Attacker", this.attacker);
        d.put("AttackerLevel", this.attackerLevel);
        d.put("Victim", this.victim);
        d.put("VictimLevel", this.victimLevel);
        return d;
    }
}
