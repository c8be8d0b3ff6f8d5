// Stand-in for MoreEquipment's API: each player's items per equipment GUI and slot, kept in memory.
package me.wuxie.moreequipmentplugin.api;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.inventory.ItemStack;

public final class MepApi {
    private static final Map<UUID, Map<String, Map<Integer, ItemStack>>> DATA = new ConcurrentHashMap<>();

    private MepApi() {
    }

    public static void reset() {
        DATA.clear();
    }

    /** A copy of gui name -> (slot -> item); empty when the player has nothing. */
    public static Map<String, Map<Integer, ItemStack>> getPlayerAllGuiEquipmentItemData(UUID player) {
        Map<String, Map<Integer, ItemStack>> out = new LinkedHashMap<>();
        Map<String, Map<Integer, ItemStack>> guis = DATA.get(player);
        if (guis != null) {
            synchronized (guis) {
                for (Map.Entry<String, Map<Integer, ItemStack>> e : guis.entrySet()) {
                    out.put(e.getKey(), new TreeMap<>(e.getValue()));
                }
            }
        }
        return out;
    }

    /** Test helper: puts an item in a slot of one of the player's GUIs; null empties the slot. */
    public static void setItem(UUID player, String gui, int slot, ItemStack item) {
        Map<String, Map<Integer, ItemStack>> guis = DATA.computeIfAbsent(player, id -> new LinkedHashMap<>());
        synchronized (guis) {
            Map<Integer, ItemStack> slots = guis.computeIfAbsent(gui, g -> new TreeMap<>());
            if (item == null) {
                slots.remove(slot);
                if (slots.isEmpty()) {
                    guis.remove(gui);
                }
            } else {
                slots.put(slot, item);
            }
        }
    }

    /** Test helper: empties every GUI of the player. */
    public static void clear(UUID player) {
        DATA.remove(player);
    }
}
