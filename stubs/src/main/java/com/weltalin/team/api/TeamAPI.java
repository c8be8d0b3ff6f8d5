// Stand-in for the team plug-in's API: teams kept in memory, one team per player.
package com.weltalin.team.api;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;

public class TeamAPI {
    private final Map<UUID, Team> teams = new ConcurrentHashMap<>();

    /** A new team led by the player, who leaves any team they were in. */
    public Team createTeam(Player leader) {
        leave(leader);
        Team team = new Team(this, leader);
        teams.put(leader.getUniqueId(), team);
        return team;
    }

    /** Takes the player out of their team, if any. */
    public void leave(Player player) {
        Team old = teams.remove(player.getUniqueId());
        if (old != null) {
            old.removeMember(player);
        }
    }

    void join(Player player, Team team) {
        Team old = teams.put(player.getUniqueId(), team);
        if (old != null && old != team) {
            old.removeMember(player);
        }
    }

    void forget(Player player, Team team) {
        teams.remove(player.getUniqueId(), team);
    }

    public boolean hasTeam(Player player) {
        return player != null && teams.containsKey(player.getUniqueId());
    }

    public boolean isSameTeam(Player a, Player b) {
        Team t = getTeam(a);
        return t != null && t == getTeam(b);
    }

    /** The player's team, or null. */
    public Team getTeam(Player player) {
        return player == null ? null : teams.get(player.getUniqueId());
    }
}
