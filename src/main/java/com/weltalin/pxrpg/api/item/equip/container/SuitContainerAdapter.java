/*
 * Tracks how many equips carry each ID as counts in a map updated by add and remove calls, rather
 * than scanning equipped items.
 */
package com.weltalin.pxrpg.api.item.equip.container;

import com.weltalin.pxrpg.impl.EmptyLists;

import java.util.Map;
import java.util.Set;

public class SuitContainerAdapter implements SuitContainer {
    /**
     * Holds only IDs whose count is at least 1.
     */
    private final Map<String, Integer> equipAmounts = EmptyLists.newHashMap();

    public void addEquipId(String id) {
        // The first add stores 1; later adds increment.
        if (!equipAmounts.containsKey(id)) {
            equipAmounts.put(id, 1);
        } else {
            equipAmounts.put(id, equipAmounts.get(id) + 1);
        }
    }

    public void removeEquipId(String remove) {
        // Unknown IDs are ignored.
        if (!equipAmounts.containsKey(remove)) {
            return;
        }
        Integer integer = equipAmounts.get(remove);
        // A count of 1 is removed instead of stored as 0. Example: adding "a" twice gives 2, one
        // removal leaves 1, a second removes the key.
        if (integer > 1) {
            equipAmounts.put(remove, integer - 1);
        } else {
            equipAmounts.remove(remove);
        }
    }

    @Override
    public int getEquipAmountForId(String id) {
        // IDs that are absent report 0.
        return equipAmounts.getOrDefault(id, 0);
    }

    @Override
    public Set<String> getAllEquipIds() {
        return equipAmounts.keySet();
    }
}
