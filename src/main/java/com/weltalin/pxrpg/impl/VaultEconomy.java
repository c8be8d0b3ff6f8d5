/*
 * Provides EconomyAPI through Vault's Economy service. init looks up the Economy provider
 * registered with Bukkit's ServicesManager and keeps it, and init must succeed before any other
 * call. Each balance method converts the AdapterPlayer to a Bukkit Player through toBukkitPlayer2
 * and delegates to the provider. playerJoinGame opens an account when the provider reports none,
 * so later balance calls on that player find one.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.compatible.EconomyAPI;
import com.weltalin.pxrpg.api.config.Config;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;

public class VaultEconomy implements EconomyAPI {


    private Economy economy;
    private final MainControlAdapter adapter;

    public VaultEconomy(MainControlAdapter mainControlAdapter){
        this.adapter=mainControlAdapter;
    }

    /**
     * A null player is rejected here before the conversion, so every delegating method shares this
     * one check.
     */
    private Player toBukkitPlayer2(AdapterPlayer player){
        Checks.requireNonNull(player,"player");
        return adapter.getBukkitApi().toBukkitPlayer(player);
    }

    @Override
    public boolean hasBank(AdapterPlayer player) {
        return economy.hasAccount(toBukkitPlayer2(player));
    }

    @Override
    public boolean createBank(AdapterPlayer player){
        return economy.createPlayerAccount(toBukkitPlayer2(player));
    }

    @Override
    public double getBalance(AdapterPlayer player) {
        return economy.getBalance(toBukkitPlayer2(player));
    }

    @Override
    public boolean hasBalance(AdapterPlayer player, double amount) {
        // The provider decides whether the balance covers the amount, rather than a comparison
        // with getBalance here.
        return economy.has(toBukkitPlayer2(player),amount);
    }

    @Override
    public boolean makeBalance(AdapterPlayer player, double amount) {
        // Deposits the amount and reports the EconomyResponse's transactionSuccess, so a refused
        // deposit returns false rather than throwing.
        return economy.depositPlayer(toBukkitPlayer2(player),amount).transactionSuccess();
    }

    @Override
    public String getType() {
        return "vault";
    }

    @Override
    public void playerJoinGame(AdapterPlayer player) {
        // Accounts are created lazily on join, and only for players the provider does not already
        // know.
        if(!hasBank(player)){
            createBank(player);
        }
    }

    @Override
    public void playerQuitGame(AdapterPlayer player) {

    }

    @Override
    public boolean init(Config config) {
        // The registration is null when no plugin has registered an Economy service with Bukkit.
        RegisteredServiceProvider<Economy> economyProvider = Bukkit.getServicesManager().getRegistration(net.milkbowl.vault.economy.Economy.class);
        if (economyProvider != null) {
            economy = economyProvider.getProvider();
            return true;
        }
        // Logged at debug level under "config", and false tells the caller the economy stays
        // unavailable.
        adapter.getApi().getLogger().debug("No economic plug-ins supported by vault were found","config");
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
