/*
 * Provides PointAPI on top of the PlayerPoints plugin, keyed by player UUID. init fetches the
 * plugin's API only when the plugin is enabled, and the balance methods delegate to it. They
 * therefore depend on init having returned true first. hasBank only reports whether that API was
 * obtained, and createBank reports true without creating anything.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.compatible.PointAPI;
import com.weltalin.pxrpg.api.config.Config;

import org.black_ixx.playerpoints.PlayerPoints;
import org.black_ixx.playerpoints.PlayerPointsAPI;
import org.bukkit.Bukkit;

public class PlayerPointsBank implements PointAPI {


    /**
     * Set by init; it stays null when PlayerPoints is not enabled.
     */
    private PlayerPointsAPI playerPoints;
    private final MainControlAdapter adapter;

    public PlayerPointsBank(MainControlAdapter mainControlAdapter){
        this.adapter=mainControlAdapter;
    }

    @Override
    public boolean hasBank(AdapterPlayer player) {
        return playerPoints!=null;
    }

    @Override
    public boolean createBank(AdapterPlayer player){
        return true;
    }

    @Override
    public double getBalance(AdapterPlayer player) {
        return playerPoints.look(player.getUUID());
    }

    @Override
    public boolean hasBalance(AdapterPlayer player, double amount) {
        // For example, 10 points against an amount of 10.5 gives false, since the comparison uses
        // the raw double.
        return getBalance(player)>=amount;
    }

    @Override
    public boolean makeBalance(AdapterPlayer player, double amount) {
        // The amount is floored to a whole number of points, so 2.9 gives 2. The boolean comes
        // straight from PlayerPoints' give.
        return playerPoints.give(player.getUUID(),(int)Math.floor(amount));
    }

    @Override
    public String getType() {
        return "PlayerPoints";
    }

    @Override
    public void playerJoinGame(AdapterPlayer player) {

    }

    @Override
    public void playerQuitGame(AdapterPlayer player) {

    }

    @Override
    public boolean init(Config config) {
        if(Bukkit.getPluginManager().isPluginEnabled("PlayerPoints")){
            PlayerPoints pp = (PlayerPoints) Bukkit.getPluginManager().getPlugin("PlayerPoints");
            playerPoints = pp.getAPI();
            return true;
        }
        // When the plugin is absent, a debug line is logged and false is returned with
        // playerPoints left unset.
        adapter.getApi().getLogger().debug("PlayerPoints plug-in not found","config");
        return false;
    }

    @Override
    public void unset() {

    }

    @Override
    public void onEnable() {

    }

    @Override
    public void onDisplay() {

    }


}
