// Stand-in for GermPlugin's slot API: the items in each player's named slots, kept in memory.
package com.germ.germplugin.api;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public final class GermSlotAPI {
    private static final Map<UUID, Map<String, ItemStack>> SLOTS = new ConcurrentHashMap<>();

    private GermSlotAPI() {
    }

    public static void reset() {
        SLOTS.clear();
    }

    /** The item saved in the player's slot of that identity, or null when none is. */
    public static ItemStack getItemStackFormDatabase(Player player, String identity) {
        Map<String, ItemStack> slots = SLOTS.get(player.getUniqueId());
        return slots == null ? null : slots.get(identity);
    }

    /** Test helper: saves an item in the player's slot; null empties the slot. */
    public static void saveItemStackToDatabase(Player player, String identity, ItemStack item) {
        Map<String, ItemStack> slots = SLOTS.computeIfAbsent(player.getUniqueId(), id -> new ConcurrentHashMap<>());
        if (item == null) {
            slots.remove(identity);
        } else {
            slots.put(identity, item);
        }
    }
}
