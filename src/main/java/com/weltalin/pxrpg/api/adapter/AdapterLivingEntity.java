package com.weltalin.pxrpg.api.adapter;

import com.weltalin.pxrpg.api.fight.DamageType;

/**
 * 生物的基本属性和方法
 */
public interface AdapterLivingEntity extends Adapter, AdapterEntity {
    /*是否死亡*/
    boolean isDead();

    /*生命值*/
    double getHealth();

    /*生命值设置*/
    void setHealth(double health);

    /*获取最大生命值*/
    double getMaxHealth();

    /*设置最大生命值*/
    void setMaxHealth(double health);

    /*受到伤害*/
    void damage(AdapterEntity damager);

    /*受到指定类型的伤害*/
    void damage(AdapterEntity damager, DamageType damageType);

    /*获取最后击杀的实体*/
    AdapterPlayer getLastKillEntity();
}
