/*
 * Integration contract for recording item and mob events. It covers mob-death drops,
 * strengthening, appraisal, resets, setting and removing gems, opening holes, binding, item
 * creation and use, selling and decomposing. Each method takes the acting player or death data and
 * the item stacks involved. Operations that can fail also take a success flag and a requirement
 * string. Every method returns void, so a caller gets no result back from logging and cannot
 * branch on it.
 */
package com.weltalin.pxrpg.api.compatible;

import com.weltalin.pxrpg.api.adapter.AdapterItemStack;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.item.prop.ItemInter;
import com.weltalin.pxrpg.api.mob.MobDeathData;

import java.util.List;
import java.util.Map;

public interface LogAPI extends API {
    /**
     * The args map carries extra key-value details, and this contract sets no fixed keys for it.
     */
    void spawnDrop(MobDeathData deathData, String dropWorld, String entityType, AdapterItemStack item, Map<String, Object> args);

    /**
     * result gives the outcome of the attempt, and beforeLevel and afterLevel give the
     * strengthening level before and after it.
     */
    void streng(AdapterPlayer player, AdapterItemStack target, AdapterItemStack gem, AdapterItemStack slot, boolean result, String require, int beforeLevel, int afterLevel);

    void useItem(AdapterPlayer player, ItemInter i, String s, Object o);

    void appraisal(AdapterPlayer player, AdapterItemStack target, AdapterItemStack gem, boolean result);

    void reset(AdapterPlayer player, AdapterItemStack target, AdapterItemStack gem, AdapterItemStack slot, boolean result, String require);

    void spawnItem(AdapterPlayer adapterPlayer, ItemInter itemInter, Map<String, String> attributes);

    void setGem(AdapterPlayer adapterPlayer, AdapterItemStack holeTarget, AdapterItemStack gem, AdapterItemStack hole);

    void outGem(AdapterPlayer player, AdapterItemStack outTargetFinal, AdapterItemStack gemModel, AdapterItemStack holeModel, AdapterItemStack outGem, boolean isSuccessRate, String requireFinal);

    void openHole(AdapterPlayer player, AdapterItemStack target, AdapterItemStack armor, AdapterItemStack model, int holeCount, int previews, boolean isSuccessRate, String requireFinal);

    void setBind(AdapterPlayer player, AdapterItemStack it, AdapterItemStack need, AdapterItemStack hole, String bind, String boolString, boolean isSuccessRate, String requireFinal);

    void sell(AdapterPlayer player, AdapterItemStack it, int amount, Map<String, Double> nameToPrice);

    void decompose(AdapterPlayer player, AdapterItemStack source, int amount, List<AdapterItemStack> items);
}
