// Stand-in for the log plug-in's API: creates log entries and keeps (and prints) those submitted.
package com.weltalin.log.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class LogAPI {
    private final List<LogResult> submitted = Collections.synchronizedList(new ArrayList<>());

    /** A new entry for the plug-in under the event category; nothing is kept until submit(). */
    public LogResult newLogResult(Plugin plugin, String event) {
        return new LogResult(this, plugin, event);
    }

    void submit(LogResult result) {
        submitted.add(result);
        System.out.println("[log] " + result);
    }
}
