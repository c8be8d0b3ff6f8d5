/*
 * Result of one damage calculation. It maps each DamageHandle to a Data record holding hit, crit,
 * damage, vampire value and free-form extra keys. It also carries the attack type and damage type,
 * the attacker and victim in both plain and real forms, a cancel flag, a DamageValueReplace and an
 * additional parameter string.
 */
package com.weltalin.pxrpg.api.fight;

import com.weltalin.pxrpg.api.adapter.AdapterEntity;

import java.util.Map;
import java.util.Set;

public interface DamageData {
    Set<Map.Entry<DamageHandle, Data>> entrySet();
    void setDamageValueReplace(DamageValueReplace damageValueReplace);
    void setAdditionalParameter(String parameter);
    DamageValueReplace getDamageValueReplace();
    String getAdditionalParameter();

    DamageType getDamageType();
    DamageManager.AttackType getAttackType();

    boolean isEmpty();
    boolean isCancel();
    void setCancel(boolean cancel);
    AdapterEntity getRealAttacker();
    AdapterEntity getRealVictim();
    AdapterEntity getAttacker();
    AdapterEntity getVictim();

    void setData(DamageHandle key,Data damageData);
    Map<DamageHandle,Data> getDatas();
    Data createData();

    interface Data{
        boolean isHit();
        void setHit(boolean hit);
        boolean isCrit();
        void setCrit(boolean crit);
        double getDamage();
        void setDamage(double damage);
        double getVampire();
        void setVampire(double vampire);
        Set<String> getOtherKeys();
        Object getOther(String key);
        void setOther(String key,Object value);
    }
}
