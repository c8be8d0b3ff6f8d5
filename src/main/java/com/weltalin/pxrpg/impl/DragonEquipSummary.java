package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.attribute.AttributeSummary;
import com.weltalin.pxrpg.api.item.equip.EquipInter;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Attribute summary over equips from dragon skin slots, keyed by name. The map methods pass
 * straight through to an unsynchronized HashMap.
 */
public class DragonEquipSummary implements AttributeSummary {

    private final Map<String, EquipInter> equips = new HashMap<>();
    /**
     * Returns the number of key-value mappings in this map.  If the
     * map contains more than {@code Integer.MAX_VALUE} elements, returns
     * {@code Integer.MAX_VALUE}.
     *
     * @return the number of key-value mappings in this map
     */
    public int size() {
        return equips.size();
    }

    /**
     * Returns {@code true} if this map contains no key-value mappings.
     *
     * @return {@code true} if this map contains no key-value mappings
     */
    public boolean isEmpty() {
        return equips.isEmpty();
    }

    /**
     * Returns {@code true} if this map contains a mapping for the specified
     * key.
     *
     * @param key The key whose presence in this map is to be tested
     * @return {@code true} if this map contains a mapping for the specified
     * key.
     */
    public boolean containsKey(String key) {
        return equips.containsKey(key);
    }


    /**
     * Returns the value to which the specified key is mapped, or {@code null} if this map contains no mapping for the key.
     *
     * @param key key whose associated value is to be returned
     * @return the value to which the specified key is mapped, or {@code null} if this map contains no mapping for the key
     */
    public EquipInter get(String key) {
        return equips.get(key);
    }

    /**
     * Associates the specified value with the specified key in this map.  If the map previously contained a mapping for the key, the old value is replaced.
     *
     * @param key   key with which the specified value is to be associated
     * @param value value to be associated with the specified key
     * @return the previous value associated with {@code key}, or {@code null} if there was no mapping for {@code key}.
     * (A {@code null} return can also indicate that the map previously associated {@code null} with {@code key}.)
     */
    public EquipInter put(String key, EquipInter value) {
        return equips.put(key, value);
    }

    /**
     * Removes the mapping for a key from this map if it is present.
     *
     * @param key key whose mapping is to be removed from the map
     * @return the previous value associated with {@code key}, or {@code null} if there was no mapping for {@code key}.
     * (A {@code null} return can also indicate that the map previously associated {@code null} with {@code key}.)
     */
    public EquipInter remove(String key) {
        return equips.remove(key);
    }

    /**
     * Copies all the mappings from the specified map to this map.
     *
     * @param map mappings to be stored in this map
     */
    public void putAll(Map<? extends String, ? extends EquipInter> map) {
        equips.putAll(map);
    }

    /**
     * Removes all the mappings from this map.
     */
    public void clear() {
        equips.clear();
    }

    /**
     * Returns a {@link Set} view of the keys contained in this map.
     * The set is backed by the map, so changes to the map are reflected in the set,
     * and vice-versa.  If the map is modified while an iteration over the set is in progress (except through the iterator's own {@code remove} operation),
     * the results of the iteration are undefined.  The set supports element removal,
     * which removes the corresponding mapping from the map, via the {@code Iterator.remove},
     * {@code Set.remove}, {@code removeAll}, {@code retainAll}, and {@code clear} operations.  It does not support the {@code add} or {@code addAll} operations.
     *
     * @return a set view of the keys contained in this map
     */
    public Set<String> keySet() {
        return equips.keySet();
    }

    /**
     * Returns a {@link Collection} view of the values contained in this map.
     * The collection is backed by the map, so changes to the map are reflected in the collection, and vice-versa.
     * If the map is modified while an iteration over the collection is in progress (except through the iterator's own {@code remove} operation),
     * the results of the iteration are undefined.  The collection supports element removal, which removes the corresponding mapping from the map,
     * via the {@code Iterator.remove}, {@code Collection.remove}, {@code removeAll}, {@code retainAll} and {@code clear} operations.
     * It does not support the {@code add} or {@code addAll} operations.
     *
     * @return a collection view of the values contained in this map
     */
    public Collection<EquipInter> values() {
        return equips.values();
    }

    /**
     * Returns a {@link Set} view of the mappings contained in this map.
     * The set is backed by the map, so changes to the map are reflected in the set,
     * and vice-versa.  If the map is modified while an iteration over the set is in progress (except through the iterator's own {@code remove} operation,
     * or through the {@code setValue} operation on a map entry returned by the iterator) the results of the iteration are undefined.  The set supports element removal,
     * which removes the corresponding mapping from the map, via the {@code Iterator.remove}, {@code Set.remove},
     * {@code removeAll}, {@code retainAll} and {@code clear} operations.  It does not support the {@code add} or {@code addAll} operations.
     *
     * @return a set view of the mappings contained in this map
     */
    public Set<Map.Entry<String, EquipInter>> entrySet() {
        return equips.entrySet();
    }

    @Override
    public double getAttributeTotal(String id, boolean percentage, boolean isMin, int level) {
        double max = 0;
        for (EquipInter equip : equips.values()) {
            max+=equip.getAttributeTotal(id, percentage, isMin, level);
        }
        return max;
    }
}
