/*
 * One updater, identified by id, for a part of PlayerData, with a default formula string.
 */
package com.weltalin.pxrpg.api.player;

/**
 * 用于更新指定的Playerdata组件
 * 例如单独更新SuitContainer或EquipContainer
 */
public interface PlayerDataUpdate {
    void update(PlayerData data,String type);
    //默认公式
    String defaultFormula();
    String getId();//单个实例对应的id进行返回
}
