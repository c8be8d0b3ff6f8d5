package com.weltalin.pxrpg.api.adapter;

/**
 * 常规生物的基本属性和方法
 */
public interface AdapterMob extends AdapterLivingEntity {
    /*获取生物等级*/
    int getLevel();

    /*获取生物的mobId*/
    String getId();
}
