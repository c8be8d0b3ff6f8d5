/*
 * Strategy for one kind of damage. It checks whether an attacker, victim and cause belong to it,
 * whether the hit may proceed and what message to send when it may not. It also maps attacker and
 * victim to their real entities and creates the DamageValueReplace for the hit.
 */
package com.weltalin.pxrpg.api.fight;

import com.weltalin.pxrpg.api.adapter.AdapterDamageCause;
import com.weltalin.pxrpg.api.adapter.AdapterEntity;

public interface DamageType {
    //检测是否与之对应,并调用replace注入替换
    public boolean verifyDamageType(AdapterEntity attacker, AdapterEntity victim, AdapterDamageCause cause);

    //返回是否可继续攻击
    public boolean canDamage(AdapterEntity attacker, AdapterEntity victim, AdapterDamageCause cause);

    //发送无法攻击消息
    public void sendNotDamageMsg(AdapterEntity attacker, AdapterEntity victim, AdapterDamageCause cause);

    public AdapterEntity getRealAttacker(AdapterEntity attacker);

    //受害者替换(用于vp传递时)
    public AdapterEntity getRealVictim(AdapterEntity victim);

    public DamageValueReplace createReplace(AdapterEntity attacker, AdapterEntity victim);

    String name();

    String getPath();
}
