// Stand-in for the team plug-in's API: one team, its members, average level and team chat.
package com.weltalin.team.api;

import com.weltalin.tools.send.api.ChatComponent;
import com.weltalin.tools.send.api.SendAPI;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.entity.Player;

public class Team {
    private final TeamAPI api;
    private final List<Player> members = new CopyOnWriteArrayList<>();

    Team(TeamAPI api, Player leader) {
        this.api = api;
        members.add(leader);
    }

    /** Adds the player (who leaves any other team). */
    public Team addMember(Player player) {
        if (!members.contains(player)) {
            members.add(player);
            api.join(player, this);
        }
        return this;
    }

    public Team removeMember(Player player) {
        if (members.remove(player)) {
            api.forget(player, this);
        }
        return this;
    }

    /** The members (a copy), leader first. */
    public List<Player> getTeamList() {
        return new ArrayList<>(members);
    }

    /** Mean of the members' getLevel(), rounded down; 0 for no members. */
    public int getAverageLevel() {
        List<Player> list = getTeamList();
        if (list.isEmpty()) {
            return 0;
        }
        long sum = 0;
        for (Player p : list) {
            sum += p.getLevel();
        }
        return (int) (sum / list.size());
    }

    /** Sends the message to every member. */
    public void say(ChatComponent message) {
        for (Player p : members) {
            SendAPI.sendTellraw(p, message);
        }
    }
}
