/*
 * Damage type "magic" that matches only when the skill relation API is enabled and reports the hit
 * as skill damage. Its replacement carries the skill's name, level and owner damage into the
 * damage formula.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.PxRpgAPI;
import com.weltalin.pxrpg.api.adapter.AdapterDamageCause;
import com.weltalin.pxrpg.api.adapter.AdapterEntity;
import com.weltalin.pxrpg.api.compatible.RelationManager;
import com.weltalin.pxrpg.api.compatible.RelationType;
import com.weltalin.pxrpg.api.compatible.SkillAPI;
import com.weltalin.pxrpg.api.compatible.SkillDamageData;
import com.weltalin.pxrpg.api.fight.DamageType;
import com.weltalin.pxrpg.api.fight.DamageValueReplace;

public class MagicDamageType extends AbstractDamageType implements DamageType {
    private final MainControlAdapter adapter;

    public MagicDamageType(MainControlAdapter iMainControlAdapter){
        super("magic","MAGIC");
        this.adapter=iMainControlAdapter;
    }

    /**
     * Without the skill API it returns null, which DamageListener logs as a damage type with no
     * additional data; the level is turned into text for substitution, e.g. 3 becomes "3".
     */
    @Override
    public DamageValueReplace createReplace(AdapterEntity attacker, AdapterEntity victim) {
        PxRpgAPI api =this.adapter.getApi();
        RelationManager rm = api.getRelationManager();
        if(rm.isEnableAPI(RelationType.SKILL)){
            SkillAPI skillApi = (SkillAPI) rm.getAPI(RelationType.SKILL);
            SkillDamageData sdd = skillApi.getSkillDamageData(attacker, victim);
            String skillName=sdd.getSkillType();
            String skillKLevel = Integer.toString(sdd.getSkillLevel());
            return new SkillDamageReplace(skillName,skillKLevel,sdd.getOwnerDamage());
        }else {
            return null;
        }
    }

    /**
     * With the skill API disabled no hit is magic; otherwise the skill API decides for the pair,
     * and the cause argument is not consulted.
     */
    @Override
    public boolean verifyDamageType(AdapterEntity attacker, AdapterEntity victim, AdapterDamageCause adapter) {
        RelationManager rm = this.adapter.getApi().getRelationManager();
        if(rm.isEnableAPI(RelationType.SKILL)){
            SkillAPI api = (SkillAPI) rm.getAPI(RelationType.SKILL);
            return api.isSkillDamage(attacker,victim);
        }
        return false;
    }
}
