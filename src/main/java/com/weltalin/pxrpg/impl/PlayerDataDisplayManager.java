/*
 * Drives the player-data UI. It registers as a Bukkit listener, gives the static adapter to the
 * boss-bar classes and starts an asynchronous repeating task that calls the UI's update. It also
 * forwards join and quit events to the UI. The UI must be set through setPlayerDataDisplayUI
 * before onEnable, otherwise nothing starts and events are ignored; onDisable unloads the UI and
 * cancels the timer.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.Reload;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.compatible.ui.PlayerDataDisplayUI;
import com.weltalin.pxrpg.api.compatible.ui.PlayerDataDisplayUIManager;
import com.weltalin.pxrpg.api.config.Config;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class PlayerDataDisplayManager extends AutoRegisterReload implements Reload, PlayerDataDisplayUIManager, Listener {
    private PlayerDataDisplayUI playerDataUI;
    private final MainControlAdapter mainAdapter;
    /**
     * Update period in server ticks, never below 1.
     */
    private long time = 1;
    private boolean enabled;

    @Override
    public long getTime() {
        return time;
    }

    @Override
    public void setTime(long time) {
        // A period of 0 or less becomes 1 tick, so the timer always has a positive period.
        if (time < 1) time = 1;
        this.time = time;
    }

    @Override
    public boolean isEnable() {
        return enabled;
    }

    public PlayerDataDisplayManager(MainControlAdapter mainControlAdapter) {
        this.mainAdapter = mainControlAdapter;
        Bukkit.getPluginManager().registerEvents(this, mainControlAdapter.getBukkitApi().toBukkitPlugin(mainControlAdapter.getPlugin()));
        // Must happen before any boss bar is loaded or shown, since PlayerBossBarManager.loadBars
        // and PlayerBossBar.show read these static fields.
        PlayerBossBarManager.setMainAdapter(mainControlAdapter);
        PlayerBossBar.setMainAdapter(mainControlAdapter);
    }

    @Override
    public PlayerDataDisplayUI getPlayerDataDisplayUI() {
        return playerDataUI;
    }

    @Override
    public void setPlayerDataDisplayUI(PlayerDataDisplayUI playerDataDisplayUI) {
        this.playerDataUI = playerDataDisplayUI;
    }

    @Override
    public String getType() {
        return "PlayerDataDisplayUIManager";
    }

    @Override
    public void onLoad() {

    }

    private BukkitRunnable updateTask;

    @Override
    public void onEnable() {
        if (playerDataUI != null) {
            Config config = mainAdapter.getApi().getConfigManager().getMainConfig();
            enabled = config.getBoolean("ui.player-data.enable", true);
            // The default period is 4 ticks, about five updates per second.
            setTime(config.getLong("ui.player-data.update-time", 4));
            if (enabled) {
                playerDataUI.onEnable();
                updateTask = new BukkitRunnable() {
                    @Override
                    public void run() {
                        // The UI is read through the getter on each run, so a UI set later is
                        // picked up and a null one is skipped.
                        if (getPlayerDataDisplayUI() != null) {
                            getPlayerDataDisplayUI().update();
                        }
                    }
                };
                // Runs once immediately (delay 0), then every getTime() ticks, off the main
                // thread.
                updateTask.runTaskTimerAsynchronously(mainAdapter.getBukkitApi().toBukkitPlugin(mainAdapter.getPlugin()),0, getTime());
            }
        }
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent e) {
        if (playerDataUI != null) {
            Config config = mainAdapter.getApi().getConfigManager().getMainConfig();
            // The enable flag is read from config again on every event, so a changed setting
            // applies to the next join or quit without re-enabling.
            enabled = config.getBoolean("ui.player-data.enable", true);
            if (enabled) {
                AdapterPlayer player = mainAdapter.getBukkitApi().toPxRpgPlayer(e.getPlayer());
                playerDataUI.playerJoinGame(player);
            }
        }
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent e) {
        if (playerDataUI != null) {
            Config config = mainAdapter.getApi().getConfigManager().getMainConfig();
            enabled = config.getBoolean("ui.player-data.enable", true);
            if (enabled) {
                AdapterPlayer player = mainAdapter.getBukkitApi().toPxRpgPlayer(e.getPlayer());
                playerDataUI.playerQuitGame(player);
            }
        }
    }

    @Override
    public void onDisable() {
        if (playerDataUI != null) {
            // The UI hides its bars before the timer stops. updateTask is null if the UI was
            // disabled or never set.
            playerDataUI.onUnload();
        }
        if (updateTask != null) {
            updateTask.cancel();
        }
    }

    @Override
    public void unload() {

    }

    @Override
    public boolean isLoadOver() {
        // Always reports loaded.
        return true;
    }
}
