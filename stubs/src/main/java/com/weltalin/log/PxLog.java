// Stand-in for the log plug-in's entry (a JavaPlugin): hands out the log API that keeps submitted entries.
package com.weltalin.log;

import com.weltalin.log.api.LogAPI;

import org.bukkit.plugin.java.JavaPlugin;

public class PxLog extends JavaPlugin {
    private static final LogAPI API = new LogAPI();
    private static volatile PxLog instance;

    public PxLog() {
        instance = this;
    }

    /** The loaded plug-in; if none was loaded, one is made on first use. */
    public static PxLog getInstance() {
        if (instance == null) {
            synchronized (PxLog.class) {
                if (instance == null) {
                    new PxLog();
                }
            }
        }
        return instance;
    }

    public LogAPI getLogAPI() {
        return API;
    }
}
