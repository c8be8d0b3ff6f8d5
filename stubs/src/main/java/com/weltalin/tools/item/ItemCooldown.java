// Stand-in for the helper library com.weltalin.tools: per-player, per-material item cooldowns counted in server ticks.
package com.weltalin.tools.item;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public final class ItemCooldown {
    private static final Map<UUID, Map<Material, Long>> END_TICKS = new ConcurrentHashMap<>();

    private ItemCooldown() {
    }

    /** The server's tick counter (its getCurrentTick()), or wall-clock time / 50 ms if it has none. */
    public static long currentTick() {
        try {
            Object server = Bukkit.getServer();
            Method m = server.getClass().getMethod("getCurrentTick");
            return ((Number) m.invoke(server)).longValue();
        } catch (ReflectiveOperationException | RuntimeException e) {
            return System.currentTimeMillis() / 50;
        }
    }

    public static boolean hasCooldown(Player player, ItemStack item) {
        if (player == null || item == null) {
            return false;
        }
        Map<Material, Long> m = END_TICKS.get(player.getUniqueId());
        Long end = m == null ? null : m.get(item.getType());
        return end != null && currentTick() < end;
    }

    /** The player cannot use items of this material for the next {@code ticks} ticks. */
    public static void setCooldown(Player player, ItemStack item, int ticks) {
        if (player == null || item == null) {
            return;
        }
        END_TICKS.computeIfAbsent(player.getUniqueId(), k -> new ConcurrentHashMap<>())
                .put(item.getType(), currentTick() + ticks);
    }
}
