/*
 * Keeps each online player's PlayerData in memory, keyed by UUID string, and moves it between the
 * database and memory across the plugin lifecycle. loadStatus holds false while a player is
 * pending and true once load has stored the data, and getPlayerData only hands out data whose flag
 * is true. onEnable starts loading everyone online, onDisable saves and then drops them, and
 * onLoad and unload clear this server's marker in the online column.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.Logger;
import com.weltalin.pxrpg.api.PxRpgAPI;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.player.PlayerData;
import com.weltalin.pxrpg.api.player.PlayerDataManager;
import com.weltalin.tools.sql.model.DB;
import com.weltalin.tools.sql.model.Model;

import java.sql.SQLException;
import java.util.Map;
import java.util.UUID;

import org.bukkit.scheduler.BukkitRunnable;

public class PlayerDataManagerImpl extends AutoRegisterReload implements PlayerDataManager {
    private DatabaseProvider modelManager;
    private final Map<String, PlayerData> playerDataMap = EmptyLists.newHashMap();
    private final Map<String, Boolean> loadStatus;
    private final MainControlAdapter adapter;

    public PlayerDataManagerImpl(MainControlAdapter mainControlAdapter) {
        this.adapter = mainControlAdapter;
        this.loadStatus = EmptyLists.newHashMap();
    }

    public DatabaseProvider getModelManager() {
        return modelManager;
    }

    public void setModelManager(DatabaseProvider modelManager) {
        this.modelManager = modelManager;
    }

    @Override
    public void loadAllOnlinePlayer() {
        PxRpgAPI mainControl = adapter.getApi();
        String serName = mainControl.getServerUid();
        for (AdapterPlayer player : mainControl.getUtil().getAllOnlinePlayer()) {
            String uuid = player.getUUID().toString();
            String name = player.getName();
            // Setting the flag to false before the load is scheduled makes getPlayerData return
            // null for this player until load succeeds and sets it to true.
            loadStatus.put(uuid, false);
            new PlayerDataLoader(player).scheduleLoad();
        }
    }

    @Override
    public void removeAllOnlinePlayer() {
        for (AdapterPlayer player : adapter.getApi().getUtil().getAllOnlinePlayer()) {
            removePlayer(player.getUUID());
        }
    }

    @Override
    public void saveAllOnlinePlayer() {
        for (AdapterPlayer player : adapter.getApi().getUtil().getAllOnlinePlayer()) {
            Logger logger = adapter.getApi().getLogger();
            try {
                long time = System.currentTimeMillis();
                // closeContainer runs before the save; a false result or any exception both fall
                // through to the failure warning below, while success skips it through continue.
                player.closeContainer();
                if (save(player.getUUID())) {
                    logger.info("Player [{0}] data saved successfully,time [{1}] ms", player.getName(), System.currentTimeMillis() - time);
                    continue;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            logger.warn("Player is Data Storage Failed [{0}]", player.getName());

        }
    }


    @Override
    public PlayerData getPlayerData(AdapterPlayer player) {
        if (player == null) {
            return null;
        }
        if (this.loadStatus.containsKey(player.getUUID().toString()) && this.loadStatus.get(player.getUUID().toString())) {
            return this.playerDataMap.get(player.getUUID().toString());
        }
        return null;
    }

    @Override
    public PlayerData removePlayer(UUID player) {
        // Both the flag and the data are cleared; the removed data is returned, or null if none
        // was held.
        this.loadStatus.remove(player.toString());
        return this.playerDataMap.remove(player.toString());
    }

    @Override
    public boolean isLoadOver(AdapterPlayer player) {
        // A recorded flag answers directly; with no entry, getPlayerData also returns null, so the
        // result is false.
        if (this.loadStatus.containsKey(player.getUUID().toString())) {
            return this.loadStatus.get(player.getUUID().toString());
        }
        return this.getPlayerData(player) != null;
    }

    @Override
    public boolean save(UUID uuid) {
        PlayerData playerData = this.playerDataMap.get(uuid.toString());
        if (playerData == null) {
            return false;
        }
        return playerData.save();
    }

    @Override
    public boolean load(AdapterPlayer adapterPlayer) {
        // A player whose data is already loaded skips the database work and only has the join
        // server updated below.
        PlayerData playerData = getPlayerData(adapterPlayer);
        if (playerData == null) {
            DB main = modelManager.getDatabase();
            PxRpgAPI mainControl = adapter.getApi();
            if (main == null) {
                mainControl.getLogger().warn("The database link failed. Please check that it is correct");
                return false;
            }
            // The row is looked up by UUID; when there is none, a new row is inserted holding
            // uuid, name and backpack, and a failed insert returns false.
            Model model = main.where("uuid", "=", adapterPlayer.getUUID().toString()).find();
            if (model == null) {
                try {
                    model = main.newModel();
                    model.set("uuid", adapterPlayer.getUUID().toString());
                    model.set("name", adapterPlayer.getName());
                    model.set("backpack", adapterPlayer.getBackPackString());
                    model = model.insert();
                } catch (SQLException e) {
                    e.printStackTrace();
                    return false;
                }
                if (model == null) {
                    mainControl.getLogger().warn("Player data added failed, player name: [{0}], UUID: [{1}]", adapterPlayer.getName(), adapterPlayer.getUUID().toString());
                    return false;
                }
            }
            playerData = new PlayerDataImpl(adapterPlayer, model);
            // On a failed load the data is neither stored nor flagged, so a false flag set by
            // loadAllOnlinePlayer stays false.
            if (!playerData.load()) {
                return false;
            }
            // The data is stored and flagged before join, so getPlayerData returns it from this
            // point on.
            this.playerDataMap.put(adapterPlayer.getUUID().toString(), playerData);
            this.loadStatus.put(adapterPlayer.getUUID().toString(), true);
            playerData.join();

            adapterPlayer.updateMinecraftEquipDisplay();
            // A positive stored health is applied 20 ticks later, about one second at the normal
            // tick rate, on the Bukkit scheduler; the copy in finalPlayerData lets the anonymous
            // runnable capture it, since playerData is reassigned above.
            if (playerData.getLocHealth() > 0) {
                PlayerData finalPlayerData = playerData;
                new BukkitRunnable() {
                    @Override
                    public void run() {
                        adapterPlayer.setHealth(finalPlayerData.getLocHealth());
                    }
                }.runTaskLater(adapter.getBukkitApi().toBukkitPlugin(adapter.getPlugin()), 20);
            }

        }
        String serverUid = adapter.getApi().getServerUid();
        playerData.setJoinServer(serverUid);
        return true;
    }

    @Override
    public void onEnable() {
        loadAllOnlinePlayer();
    }

    @Override
    public void onDisable() {
        // Saving must come first, because save reads the data from playerDataMap and returns false
        // once the player has been removed.
        saveAllOnlinePlayer();
        removeAllOnlinePlayer();
    }

    @Override
    public void onLoad() {
        DB db = getModelManager().getDatabase();
        if (db == null) {
            adapter.getApi().getLogger().warn("The database link failed. Please check that it is correct");
            return;
        }
        String ip = adapter.getApi().getServerUid();
        // Filters on rows whose online column equals this server's uid and sets that column to an
        // empty string; unload runs the same update.
        db.where("online", "=", ip).set("online", "").save();
    }

    @Override
    public void unload() {
        DB db = getModelManager().getDatabase();
        if (db == null) {
            adapter.getApi().getLogger().warn("The database link failed. Please check that it is correct");
            return;
        }
        String ip = adapter.getApi().getServerUid();
        db.where("online", "=", ip).set("online", "").save();
    }

    @Override
    public boolean isLoadOver() {
        return true;
    }

    @Override
    public String getType() {
        return "PlayerDamageManager";
    }

}
