/*
 * Integration contract for teams: membership and same-team checks, a player's team members, a say
 * method taking a ChatComponent, and an average level.
 */
package com.weltalin.pxrpg.api.compatible;

import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.tools.send.api.ChatComponent;

import java.util.Collection;

public interface TeamAPI extends API {
    boolean hasTeam(AdapterPlayer player);

    boolean isSameTeam(AdapterPlayer entity, AdapterPlayer p);

    Collection<AdapterPlayer> getTeamPlayers(AdapterPlayer player);

    void say(AdapterPlayer player, ChatComponent comp);

    int getAverageLevel(AdapterPlayer player);
}
