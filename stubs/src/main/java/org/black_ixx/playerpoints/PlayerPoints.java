// Stand-in for the PlayerPoints plug-in: hands out an in-memory points API.
package org.black_ixx.playerpoints;

import org.bukkit.plugin.java.JavaPlugin;

public class PlayerPoints extends JavaPlugin {
    private final PlayerPointsAPI api = new PlayerPointsAPI();

    /** A new instance starts with no points for anyone. */
    public PlayerPoints() {
    }

    public PlayerPointsAPI getAPI() {
        return api;
    }
}
