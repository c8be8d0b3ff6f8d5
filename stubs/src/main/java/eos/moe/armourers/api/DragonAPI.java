// Stand-in for DragonArmourers' API: the skin items each player wears, kept in memory.
package eos.moe.armourers.api;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public final class DragonAPI {
    private static final Map<UUID, List<ItemStack>> ITEMS = new ConcurrentHashMap<>();

    private DragonAPI() {
    }

    public static void reset() {
        ITEMS.clear();
    }

    /** A copy of the player's skin items (may hold nulls); empty when none were set. */
    public static List<ItemStack> getArmourersItems(Player player) {
        List<ItemStack> items = ITEMS.get(player.getUniqueId());
        return items == null ? new ArrayList<>() : new ArrayList<>(items);
    }

    /** Test helper: replaces the player's skin items (null clears them). */
    public static void setArmourersItems(UUID player, List<ItemStack> items) {
        if (items == null) {
            ITEMS.remove(player);
        } else {
            ITEMS.put(player, new ArrayList<>(items));
        }
    }
}
