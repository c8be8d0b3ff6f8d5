// Stand-in for the helper library com.weltalin.tools: damage dealt to each mob by each attacker.
package com.weltalin.tools.itemprotect;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class MobDamageAPI {
    private static final MobDamageAPI INSTANCE = new MobDamageAPI();

    private final Map<UUID, Map<UUID, Double>> damages = new ConcurrentHashMap<>();

    private MobDamageAPI() {
    }

    public static MobDamageAPI getInstance() {
        return INSTANCE;
    }

    /** Adds to the attacker's total against the mob. */
    public void addDamage(UUID attacker, UUID mob, double damage) {
        damages.computeIfAbsent(mob, k -> new ConcurrentHashMap<>()).merge(attacker, damage, Double::sum);
    }

    /** Attacker to total damage (a copy; empty when none). */
    public Map<UUID, Double> getAllDamager(UUID mob) {
        Map<UUID, Double> m = damages.get(mob);
        return m == null ? new HashMap<>() : new HashMap<>(m);
    }

    /** The attacker with the most damage, or null when none. */
    public UUID getMaxDamager(UUID mob) {
        UUID best = null;
        double max = Double.NEGATIVE_INFINITY;
        for (Map.Entry<UUID, Double> e : getAllDamager(mob).entrySet()) {
            if (e.getValue() > max) {
                max = e.getValue();
                best = e.getKey();
            }
        }
        return best;
    }
}
