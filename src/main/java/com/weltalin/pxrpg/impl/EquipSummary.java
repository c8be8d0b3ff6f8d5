/*
 * Holds a player's equipment keyed by string identity and answers attribute queries by summing the
 * contribution of every stored equip; with no equips each total is 0. The accessors pass straight
 * through to the underlying HashMap, and the key, value and entry collections are live views of
 * it.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.attribute.AttributeSummary;
import com.weltalin.pxrpg.api.item.equip.EquipInter;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class EquipSummary implements AttributeSummary {
    private final Map<String, EquipInter> equips = new HashMap<>();

    public int size() {
        return equips.size();
    }

    public boolean isEmpty() {
        return equips.isEmpty();
    }

    public boolean containsEquip(String key) {
        return equips.containsKey(key);
    }

    public EquipInter getEquip(String key) {
        return equips.get(key);
    }

    public EquipInter putEquip(String key, EquipInter value) {
        return equips.put(key, value);
    }

    public EquipInter removeEquip(String key) {
        return equips.remove(key);
    }

    public void putAllEquips(Map<? extends String, ? extends EquipInter> map) {
        equips.putAll(map);
    }

    public void clearEquips() {
        equips.clear();
    }

    public Set<String> getIdentities() {
        return equips.keySet();
    }

    public Collection<EquipInter> getEquips() {
        return equips.values();
    }

    public Set<Map.Entry<String, EquipInter>> getEntries() {
        return equips.entrySet();
    }

    /**
     * Each equip computes its own total for the same id, percentage flag, min flag and level, and
     * the results are added.
     */
    @Override
    public double getAttributeTotal(String id, boolean percentage, boolean isMin, int level) {
        double max = 0;
        for (EquipInter equip : equips.values()) {
            max += equip.getAttributeTotal(id, percentage, isMin, level);
        }
        return max;
    }
}
