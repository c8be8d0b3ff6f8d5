/*
 * Loads player data on join through PlayerDataLoader and tears it down on quit. On quit, the open
 * container is closed. If loading had finished, the player data's quit step runs. A player whose
 * UUID is not in PlayerDataLoader.loadingPlayers then has their data saved on an async task and is
 * removed afterwards. Otherwise the loading entry and the player are removed without saving.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.PxRpgAPI;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.player.PlayerData;
import com.weltalin.pxrpg.bukkit.PxRpg;

import java.util.UUID;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class PlayerListener implements Listener {

    private final MainControlAdapter controlAdapter;

    public PlayerListener(MainControlAdapter plugin) {
        this.controlAdapter = plugin;
    }


    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent evt) {
        AdapterPlayer player = controlAdapter.getBukkitApi().toPxRpgPlayer(evt.getPlayer());
        player.closeContainer();
        // Name and UUID are read on the event thread so the async task logs and saves with them
        // after the player has left.
        String name = player.getName();
        UUID uuid = player.getUUID();
        PxRpgAPI mainControl = controlAdapter.getApi();
        // Players whose load never finished get only the container close.
        if (player.isLoadOver()) {
            PlayerData playerData = player.getPlayerData();
            playerData.quit();
            // loadingPlayers is keyed by the UUID's string form, matching the remove below.
            if (!PlayerDataLoader.loadingPlayers.containsKey(evt.getPlayer().getUniqueId().toString())) {
                new BukkitRunnable() {
                    @Override
                    public void run() {
                        long time = System.currentTimeMillis();
                        try{
                            if (!mainControl.getPlayerDataManager().save(uuid)) {
                                mainControl.getLogger().error( "Player data save failed. Please check the problem, Player name is [{0}]", name);
                            } else {
                                mainControl.getLogger().info( "Player [{0}] data saved successfully,time [{1}] ms", name, System.currentTimeMillis() - time);
                            }
                        }catch (Exception e) {
                            e.printStackTrace();
                        }finally {
                            playerData.clearJoinServer();
                            mainControl.getPlayerDataManager().removePlayer(uuid);
                        }
                    }
                }.runTaskAsynchronously(controlAdapter.getBukkitApi().toBukkitPlugin(controlAdapter.getPlugin()));
            }else {
                playerData.clearJoinServer();
                PlayerDataLoader.loadingPlayers.remove(evt.getPlayer().getUniqueId().toString());
                mainControl.getPlayerDataManager().removePlayer(uuid);
            }
        }
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent evt) {
        new PlayerDataLoader(PxRpg.getInstance().getBukkitPxRpgAPI().toPxRpgPlayer(evt.getPlayer())).scheduleLoad();
    }

}
