/*
 * Getter-only view of one skill damage event: victim, attacker, skill type and level, and owner
 * damage.
 */
package com.weltalin.pxrpg.api.compatible;

import com.weltalin.pxrpg.api.adapter.AdapterLivingEntity;

public interface SkillDamageData {
    AdapterLivingEntity getVictim();

    AdapterLivingEntity getAttacker();

    String getSkillType();

    int getSkillLevel();

    double getOwnerDamage();
}
