/*
 * Integration contract for skill systems. It sets skill points for a given player class and
 * reports whether point and mana models exist. It sets current and maximum mana and queries skill
 * damage between two entities, which can be tested, read as SkillDamageData and removed.
 */
package com.weltalin.pxrpg.api.compatible;

import com.weltalin.pxrpg.api.adapter.AdapterEntity;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.player.PlayerClass;

public interface SkillAPI extends API {
    void setPoint(AdapterPlayer player, PlayerClass currentClass, int value);

    /**
     * DOES MODEL HAVE API FOR SKILL POINT?
     */
    boolean hasSkillPointModel();

    boolean hasManaModel();

    void setPlayerMana(AdapterPlayer p, double v);

    void setPlayerMaxMana(AdapterPlayer p, double v);

    boolean isSkillDamage(AdapterEntity entity, AdapterEntity entity2);

    SkillDamageData getSkillDamageData(AdapterEntity entity, AdapterEntity entity2);

    void removeSkillDamageData(AdapterEntity entity, AdapterEntity entity2);

    boolean isCast(AdapterEntity p, AdapterEntity target);
}
