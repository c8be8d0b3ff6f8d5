// Stand-in for the team plug-in's entry (a JavaPlugin): hands out the in-memory team API.
package com.weltalin.team;

import com.weltalin.team.api.TeamAPI;

import org.bukkit.plugin.java.JavaPlugin;

/** The API works whether or not the plug-in object was loaded. */
public class TeamMain extends JavaPlugin {
    private static final TeamAPI API = new TeamAPI();

    public static TeamAPI getTeamAPI() {
        return API;
    }
}
