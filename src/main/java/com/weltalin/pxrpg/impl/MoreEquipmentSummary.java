/*
 * Keeps equipment objects under string keys in one map and reports an attribute total as the sum
 * of what each stored entry reports. The map methods pass straight through to that map and share
 * its behaviour, and the total reflects whatever entries are present at the moment it is asked.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.attribute.AttributeSummary;
import com.weltalin.pxrpg.api.item.equip.EquipInter;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Attribute summary backed by a map of equipment entries. MoreEquipmentListener keys it by GUI
 * name and slot.
 */
public class MoreEquipmentSummary implements AttributeSummary {

    /**
     * HashMap, so iteration order is unspecified. keys(), values() and entrySet() return live
     * views of this map.
     */
    private final Map<String, EquipInter> entries = new HashMap<>();

    public int size() {
        return this.entries.size();
    }

    public boolean isEmpty() {
        return this.entries.isEmpty();
    }

    public boolean hasEntry(String key) {
        return this.entries.containsKey(key);
    }

    public EquipInter getEntry(String key) {
        return this.entries.get(key);
    }

    /**
     * Replaces any entry stored under the same key and returns the one it replaced, or null if the
     * key was new.
     */
    public EquipInter putEntry(String key, EquipInter value) {
        return this.entries.put(key, value);
    }

    public EquipInter removeEntry(String key) {
        return this.entries.remove(key);
    }

    public void putAllEntries(Map<? extends String, ? extends EquipInter> map) {
        this.entries.putAll(map);
    }

    public void clearEntries() {
        this.entries.clear();
    }

    public Set<String> keys() {
        return this.entries.keySet();
    }

    public Collection<EquipInter> values() {
        return this.entries.values();
    }

    public Set<Map.Entry<String, EquipInter>> entrySet() {
        return this.entries.entrySet();
    }

    @Override
    public double getAttributeTotal(String id, boolean percentage, boolean isMin, int level) {
        // Holds a running sum, not a maximum: entries reporting 5 and 7 give 12, and an empty
        // summary gives 0.0.
        double max = 0.0;
        for (EquipInter ei : entries.values()) {
            max += ei.getAttributeTotal(id, percentage, isMin, level);
        }
        return max;
    }
}
