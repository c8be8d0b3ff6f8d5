/*
 * Loads one player's data off the main thread and retries about once a second until it succeeds,
 * the player leaves or the attempt limit is passed. scheduleLoad starts the repeating async task
 * only when runningLoaders has no loader for that UUID, and cancel removes the registration again.
 * Each run first checks whether another server still marks the database row online, and it either
 * waits or, on the last allowed attempt, clears the mark. It then asks the player data manager to
 * load. On success it fires PxRpgPlayerLoadOverEvent on the main thread; past the limit it
 * messages the player and may kick them.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.PxRpgAPI;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.config.Config;
import com.weltalin.pxrpg.api.player.PlayerDataManager;
import com.weltalin.pxrpg.bukkit.PxRpg;
import com.weltalin.pxrpg.bukkit.api.event.PxRpgPlayerLoadOverEvent;
import com.weltalin.tools.sql.model.DB;
import com.weltalin.tools.sql.model.Model;

import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.scheduler.BukkitRunnable;

public class PlayerDataLoader extends BukkitRunnable {
    /**
     * UUIDs whose data is still loading; the constructor adds the entry, and it is removed when
     * the player goes offline or loading succeeds.
     */
    public static final Map<String, Boolean> loadingPlayers = EmptyLists.newConcurrentHashMap();
    /**
     * One loader per UUID, which keeps a second timer from starting for the same player.
     */
    private static final Map<String, PlayerDataLoader> runningLoaders = EmptyLists.newConcurrentHashMap();
    private final String uuid;
    private final String playerName;
    private int attemptCount;
    private int maxErrorTimes;
    private final AdapterPlayer player;

    public void scheduleLoad() {
        if (!runningLoaders.containsKey(player.getUUID().toString())) {
            // Zero delay and a 20 tick period: the first attempt runs at once, then about once a
            // second.
            runTaskTimerAsynchronously(PxRpg.getInstance(), 0, 20);
            runningLoaders.put(player.getUUID().toString(), this);
        }
    }

    public PlayerDataLoader(AdapterPlayer player) {
        this.player = player;
        this.uuid = player.getUUID().toString();
        this.playerName = player.getName();
        loadingPlayers.put(uuid, true);
        // Attempts allowed before giving up, default 5.
        this.maxErrorTimes = PxRpg.getInstance().getPxRpgAPI().getConfigManager().getMainConfig().getInt("base.player-data-error-times", 5);
    }

    @Override
    public synchronized void cancel() throws IllegalStateException {
        runningLoaders.remove(player.getUUID().toString());
        super.cancel();
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void run() {
        try {
            if (!player.isOnline()) {
                loadingPlayers.remove(uuid);
                cancel();
                return;
            }
            long now = System.currentTimeMillis();
            final PxRpg instance = PxRpg.getInstance();
            PxRpgAPI mainControl = instance.getPxRpgAPI();
            final String serverUid = mainControl.getServerUid();
            Config config = mainControl.getConfigManager().getMainConfig();
            // Counted before the limit check, so with the default of 5 the sixth run fails.
            ++attemptCount;
            if (attemptCount > maxErrorTimes) {
                mainControl.getLogger().error("Player data loading failed. Please check the problem, Player name is [{0}]", player.getName());
                player.sendMessage("Your data load failed, Please try to log in again, If it occurs frequently, please contact the administrator");
                // The delay setting is in seconds times 20 ticks, so the default 5.0 kicks after
                // 100 ticks, from a main-thread task.
                if (config.getBoolean("base.player-load-faild-kick", true)) {
                    new BukkitRunnable() {
                        @Override
                        public void run() {
                            player.kickPlayer("Your data load failed, Please try to log in again, If it occurs frequently, please contact the administrator");
                        }
                    }.runTaskLater(instance, (long) (config.getDouble("base.player-data-error-kick-now", 5.0) * 20));
                }
                cancel();
                return;
            }
            final DatabaseProvider modelManager = mainControl.getModelManager();
            final DB db = modelManager.getDatabase();
            Model model;
            model = db.where("uuid", "=", uuid).find();
            // the row is still marked online by another server
            if (model != null && !model.getString("online").equals("") && !model.getString("online").equals(serverUid)) {
                // With a limit of 5, runs 1 to 4 skip and retry next period, and run 5 clears the
                // online marker and goes on to load.
                if (attemptCount <= maxErrorTimes - 1) {
                    mainControl.getLogger().info("玩家 {0} 可能从其他服切换过来的,也许正在保存其数据,跳过此次数据读取,等待储存完毕,当前尝试次数 [{1}],超过 [{2}] 次将读取失败",
                            playerName,
                            attemptCount,
                            maxErrorTimes);
                    return;
                } else {
                    mainControl.getLogger().warn("玩家 {0} 在线状态未清除,将强制解除在线状态,出现此条警告的情况可能如下:", playerName);
                    mainControl.getLogger().warn("1.没有正常关闭服务端导致玩家数据没有及时保存并清理在线数据,并且玩家数据可能会丢失部分");
                    mainControl.getLogger().warn("2.玩家已经在同数据库的服务端登录,并且成功读取了数据");
                    mainControl.getLogger().warn("如需避免该情况正常关闭服务端即可");
                    mainControl.getLogger().warn("如提示该警告玩家仍被踢出,那么请将玩家的sql信息删除或者手动修复一下即可");
                    mainControl.getLogger().warn("如有报错请先解决报错");
                    model.set("online", "").save();
                }
            }
            final PlayerDataManager playerDataManager = mainControl.getPlayerDataManager();

            // If load returns false nothing is cancelled, so the next run tries again.
            if (playerDataManager.isLoadOver(player) || playerDataManager.load(player)) {
                try {
                    loadingPlayers.remove(uuid);
                    // Elapsed time covers only this run's database check and load, measured from
                    // the start of the run.
                    long l = System.currentTimeMillis() - now;
                    mainControl.getLogger().info("玩家 [{0}] 数据载入成功,耗时 [{1}] ms", playerName, l);
                    player.sendMessage("Your data is loaded,time [{0}] ms", l);
                    // runTask moves the event call onto the main thread, since this task runs
                    // asynchronously.
                    new BukkitRunnable() {
                        @Override
                        public void run() {
                            PxRpgPlayerLoadOverEvent pxRpgLoadOverEvent = new PxRpgPlayerLoadOverEvent(player);
                            Bukkit.getPluginManager().callEvent(pxRpgLoadOverEvent);
                        }
                    }.runTask(instance);
                    cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            // Exceptions are only printed; the timer keeps running and the next run tries again.
            e.printStackTrace();
        }
    }
}
