/*
 * Skill replacement that substitutes the {skill.level} and {skill.damage} placeholders in a
 * formula and uses the skill type as its additional path.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.fight.DamageValueReplace;

class SkillDamageReplace implements DamageValueReplace {
    private final String skillType;//例如:firebolt firewall
    private final String skillLevel;//1 2 3
    private final double ownerDamage;//技能伤害
    //目前可将可替换值写死在此处
    public SkillDamageReplace(String skillName,String skillLevel,double ownerDamage){
        this.skillType=skillName;
        this.skillLevel=skillLevel;
        this.ownerDamage =ownerDamage;
    }

    @Override
    public String replace(String formula) {
        // Every occurrence is replaced, e.g. "{skill.damage}*2+{skill.level}" with level "3" and
        // damage 10 becomes "10.0*2+3", since Double.toString keeps the decimal part.
        return formula
                .replace("{skill.level}",this.skillLevel)
                .replace("{skill.damage}",Double.toString(this.ownerDamage));
    }

    @Override
    public String additionalPath() {
        return this.skillType;
    }

}
