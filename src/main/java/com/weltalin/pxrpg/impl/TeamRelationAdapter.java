/*
 * Adapts the team plugin's API to this plugin's TeamAPI, converting players between adapter and
 * Bukkit forms on each call. init looks up the team plugin and stores its API. Every query method
 * uses that stored API, so each relies on init having returned true first.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.compatible.TeamAPI;
import com.weltalin.pxrpg.api.config.Config;
import com.weltalin.team.TeamMain;
import com.weltalin.team.api.Team;
import com.weltalin.tools.send.api.ChatComponent;

import java.util.Collection;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class TeamRelationAdapter implements TeamAPI {
    /**
     * Null until init finds the team plugin enabled.
     */
    private com.weltalin.team.api.TeamAPI teamApi;

    private final MainControlAdapter mainAdapter;

    public TeamRelationAdapter(MainControlAdapter mainControlAdapter) {
        this.mainAdapter = mainControlAdapter;
    }

    @Override
    public String getType() {
        return "pxteam";
    }

    @Override
    public void playerJoinGame(AdapterPlayer player) {

    }

    @Override
    public void playerQuitGame(AdapterPlayer player) {

    }

    @Override
    public boolean init(Config config) {
        // When the plugin is not enabled, init logs at debug level and returns false, and this
        // field stays unset.
        if(Bukkit.getPluginManager().isPluginEnabled("PxTeam")){
            this.teamApi = TeamMain.getTeamAPI();
            return true;
        }else{
            mainAdapter.getApi().getLogger().debug("PxTeam plug-in not found","config");
        }
        return false;
    }

    @Override
    public void unset() {

    }

    private AdapterPlayer toAdapterPlayer(Player player){
        return mainAdapter.getBukkitApi().toPxRpgPlayer(player);
    }

    private Player toBukkitPlayer(AdapterPlayer player){
        return mainAdapter.getBukkitApi().toBukkitPlayer(player);
    }

    @Override
    public boolean hasTeam(AdapterPlayer player) {
        return teamApi.hasTeam(toBukkitPlayer(player));
    }

    @Override
    public boolean isSameTeam(AdapterPlayer player1, AdapterPlayer player2) {
        return teamApi.isSameTeam(toBukkitPlayer(player1),toBukkitPlayer(player2));
    }

    @Override
    public Collection<AdapterPlayer> getTeamPlayers(AdapterPlayer player) {
        Team team = teamApi.getTeam(toBukkitPlayer(player));
        List<AdapterPlayer> list = EmptyLists.newArrayList();
        // A player with no team gets an empty list, not null.
        if(team == null){
            return list;
        }
        // Each member is converted back to an adapter player, in team-list order.
        for(Player p:team.getTeamList()){
            list.add(toAdapterPlayer(p));
        }
        return list;
    }

    @Override
    public void say(AdapterPlayer player, ChatComponent cc) {
        Team team = teamApi.getTeam(toBukkitPlayer(player));
        // With no team, the message is dropped without any notice.
        if(team != null){
            team.say(cc);
        }
    }

    @Override
    public int getAverageLevel(AdapterPlayer player) {
        Team team = teamApi.getTeam(toBukkitPlayer(player));
        if(team != null){
            return team.getAverageLevel();
        }
        // 0 stands for "no team".
        return 0;
    }

    @Override
    public void onEnable() {

    }

    @Override
    public void onDisplay() {

    }
}
