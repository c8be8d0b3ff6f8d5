// Stand-in for the helper library com.weltalin.tools: floating text shown to one player; it renders nothing and only records what would be shown.
package com.weltalin.tools.holo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public final class HologramManager {
    /** One floating text: who sees it, where, its drift, how many ticks it lasts, its lines. */
    public record Shown(Player player, Location location, Velocity velocity, long ticks, List<String> lines) {
    }

    private static final List<Shown> SHOWN = Collections.synchronizedList(new ArrayList<>());

    private HologramManager() {
    }

    public static void showHolo(Player player, Location location, Velocity velocity, long ticks, String... lines) {
        SHOWN.add(new Shown(player, location == null ? null : location.clone(), velocity, ticks,
                List.copyOf(Arrays.asList(lines))));
    }

    /** Everything shown so far, oldest first (a copy). */
    public static List<Shown> getShown() {
        synchronized (SHOWN) {
            return new ArrayList<>(SHOWN);
        }
    }

    public static void clearShown() {
        SHOWN.clear();
    }
}
