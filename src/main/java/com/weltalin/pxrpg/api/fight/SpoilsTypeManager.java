package com.weltalin.pxrpg.api.fight;

import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.register.Register;

import java.util.Map;

public interface SpoilsTypeManager extends Register<SpoilsType> {
    /**
     * Fixed type keys for experience, economy and point rewards.
     */
    String EXP_SPOILS_KEY= "pxrpg-exp";
    String ECONOMY_SPOILS_KEY = "economy";
    String POINT_SPOILS_KEY = "point";
    /**
     * 执行分享型奖励方法
     * @param playerOrigin 主玩家坐标(用于寻找附近玩家)
     */
    void giveNumericalShareSpoils(AdapterPlayer playerOrigin, SpoilsType type, double shareSpoils, int shareRange);

    /**
     * 执行奖励方法
     * @param playerOrigin
     * @param type
     * @param spoils
     * @param shareMessage(要发送的消息列表)
     */
    void giveNumericalSpoils(AdapterPlayer playerOrigin,SpoilsType type,double spoils,Map<String,SpoilsMessage> shareMessage);

    /**
     * 执行奖励方法
     * @param player
     * @param type
     * @param shareSpoils
     * @param shareRange(分享半径)
     * @param shareMessage
     */
    void giveNumericalSpoils(AdapterPlayer player, SpoilsType type, double shareSpoils, int shareRange, Map<String,SpoilsMessage> shareMessage);
}
