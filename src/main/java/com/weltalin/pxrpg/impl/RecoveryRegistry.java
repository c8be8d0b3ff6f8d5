/*
 * Registry of recovery types with per-type enable flags and intervals, used by a RecoveryRunnable
 * that runs on its own thread. The thread starts in the constructor, before onEnable reads the
 * config. onEnable sets the task's enabled flag and the per-type values for the types registered
 * at that moment. onDisable clears the task's enabled flag, while setEnable and unload change its
 * separate running flag.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.config.Config;
import com.weltalin.pxrpg.api.recovery.Recovery;
import com.weltalin.pxrpg.api.recovery.RecoveryManager;

import java.util.Map;

public class RecoveryRegistry extends AbstractRegister<Recovery> implements RecoveryManager {
    private final MainControlAdapter adapter;
    private final RecoveryRunnable recoveryTask;
    private final Thread thread;
    /**
     * Concurrent maps, since the task thread holds a reference to this registry.
     */
    private final Map<String, Boolean> enableMap;
    private final Map<String, Long> intervalMap;

    @Override
    public void setEnableRecovery(String type, boolean enable) {
        Checks.requireNonNull(type, "type");
        // Flags for unregistered types are ignored.
        if (isRegistered(type)) {
            enableMap.put(type, enable);
        }
    }

    @Override
    public boolean isEnableRecovery(String type) {
        Checks.requireNonNull(type, "type");
        // A stored flag wins. A registered type with no flag is treated as enabled and cached as
        // true, and an unregistered type reports false.
        if (enableMap.containsKey(type)) {
            return enableMap.get(type);
        }
        if (isRegistered(type)) {
            enableMap.put(type, true);
            return true;
        }
        return false;
    }

    public RecoveryRegistry(MainControlAdapter iMainControlAdapter) {
        adapter = iMainControlAdapter;
        enableMap = EmptyLists.newConcurrentHashMap();
        intervalMap = EmptyLists.newConcurrentHashMap();
        recoveryTask = new RecoveryRunnable(this, iMainControlAdapter);
        thread = new Thread(recoveryTask);
        thread.start();
    }

    @Override
    public long getinterval(String type) {
        Checks.requireNonNull(type, "type");
        // 0 means either not registered or no interval set yet.
        if (!isRegistered(type)) {
            return 0L;
        }
        if (!intervalMap.containsKey(type)) {
            return 0L;
        }
        return intervalMap.get(type);
    }

    @Override
    public void setInterval(String type, long interval) {
        Checks.requireNonNull(type, "type");
        if (!isRegistered(type)) {
            return;
        }
        // Intervals are at least 50, so 20 becomes 50.
        if (interval < 50) {
            interval = 50;
        }
        intervalMap.put(type, interval);
    }

    @Override
    public String getType() {
        return "RecoveryManager";
    }

    @Override
    public void setEnable(boolean enable) {
        recoveryTask.setRunning(enable);
    }

    @Override
    public void onDisable() {
        recoveryTask.setEnabled(false);
    }

    @Override
    public void onEnable() {
        Config config = adapter.getApi().getConfigManager().getMainConfig();
        recoveryTask.setEnabled(config.getBoolean("fight.recovery.enable",true));
        //Read enable-disable nodes
        for (String key : getKeys()) {
            setEnableRecovery(key, config.getBoolean("fight.recovery.registers." + key + ".enable", true));
            setInterval(key, config.getLong("fight.recovery.registers." + key + ".interval", 10000));
        }
    }


    @Override
    public void unload() {
        recoveryTask.setRunning(false);
    }
}
