// Stand-in for PlayerPoints' API: whole-number points per player UUID, kept in memory.
package org.black_ixx.playerpoints;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * give adds any amount (a negative one takes points) unless the balance would drop below zero, in
 * which case nothing changes and false is returned.
 */
public class PlayerPointsAPI {
    private final Map<UUID, Integer> points = new ConcurrentHashMap<>();

    public boolean give(UUID player, int amount) {
        int now = look(player);
        if ((long) now + amount < 0) {
            return false;
        }
        points.put(player, now + amount);
        return true;
    }

    public int look(UUID player) {
        return points.getOrDefault(player, 0);
    }

    public boolean set(UUID player, int amount) {
        if (amount < 0) {
            return false;
        }
        points.put(player, amount);
        return true;
    }

    public boolean reset(UUID player) {
        points.remove(player);
        return true;
    }
}
