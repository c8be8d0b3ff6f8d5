/*
 * Holds one skill hit as a value object: skill key, level, classification, damage and both
 * entities, all set in the constructor and exposed through getters only.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterLivingEntity;
import com.weltalin.pxrpg.api.compatible.SkillDamageData;

public class SkillDamageRecord implements SkillDamageData {
    private String skillType;
    private int skillLevel;
    private String classification;
    /**
     * Damage amount taken from the SkillAPI damage event when the record is built.
     */
    private double ownerDamage;
    private AdapterLivingEntity attacker;
    private AdapterLivingEntity victim;

    public SkillDamageRecord(String skillType, int level, String classification, double damage, AdapterLivingEntity attacker, AdapterLivingEntity victim) {
        this.skillType = skillType;
        this.skillLevel = level;
        // A null or empty classification is stored as "default".
        this.classification = (classification == null || classification.length() == 0) ? "default" : classification;
        this.ownerDamage = damage;
        this.attacker = attacker;
        this.victim = victim;
    }

    public String getClassification() {
        return classification;
    }

    @Override
    public AdapterLivingEntity getVictim() {
        return victim;
    }

    @Override
    public String getSkillType() {
        return skillType + "." + getClassification();
    }

    @Override
    public int getSkillLevel() {
        return skillLevel;
    }

    @Override
    public double getOwnerDamage() {
        return ownerDamage;
    }

    @Override
    public AdapterLivingEntity getAttacker() {
        return attacker;
    }
}
