/*
 * Grants experience as spoils: make fires PxRpgSpoilsExpEvent with the value and adds the possibly
 * modified amount to the player's data, returning whether anything was granted.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.fight.SpoilsExecutor;
import com.weltalin.pxrpg.api.player.PlayerData;
import com.weltalin.pxrpg.bukkit.api.event.PxRpgSpoilsExpEvent;

import org.bukkit.Bukkit;

/**
 * 基本的经验执行器
 */
class ExpSpoilsExecutor implements SpoilsExecutor {

    public ExpSpoilsExecutor(){

    }

    @Override
    public boolean make(AdapterPlayer player, double value) {
        PlayerData pd = player.getPlayerData();
        // Players without PlayerData receive nothing, and false reports that no experience was
        // added.
        if(pd==null){
            return false;
        }
        //调用前置事件
        PxRpgSpoilsExpEvent pxRpgSpoilsExpEvent = new PxRpgSpoilsExpEvent(player,
                (int) value, PxRpgSpoilsExpEvent.ExpType.SPOILS);
        // The event carries the value truncated to int, e.g. 12.9 becomes 12, and that amount is
        // added unless a listener changes it.
        Bukkit.getPluginManager().callEvent(pxRpgSpoilsExpEvent);
        if(pxRpgSpoilsExpEvent.isCancelled()){
            return false;
        }
        value=pxRpgSpoilsExpEvent.getExp();//添加经验前最后修改一次经验值数额
        pd.addExp(value);
        return true;
    }
}
