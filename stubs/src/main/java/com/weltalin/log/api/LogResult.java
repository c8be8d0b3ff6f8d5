// Stand-in for the log plug-in's API: one log entry, filled field by field and kept on submit().
package com.weltalin.log.api;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.plugin.Plugin;

/**
 * The single-valued fields are kept in {@link #getFields()} under their setter's name without
 * "set" (e.g. "triggerName", "status"); the event category is under "event".
 */
public class LogResult {
    private final LogAPI api;
    private final Plugin plugin;
    private final Map<String, Object> fields = new LinkedHashMap<>();
    private final Map<String, Object> before = new LinkedHashMap<>();
    private final Map<String, Object> after = new LinkedHashMap<>();
    private final Map<String, Object> additional = new LinkedHashMap<>();
    private final LogItemList beforeItems = new LogItemList(this);
    private final LogItemList afterItems = new LogItemList(this);
    private final LogItemList consumeItems = new LogItemList(this);
    private boolean submitted;

    LogResult(LogAPI api, Plugin plugin, String event) {
        this.api = api;
        this.plugin = plugin;
        fields.put("event", event);
    }

    private LogResult put(String key, Object value) {
        fields.put(key, value);
        return this;
    }

    public LogResult setTrigger(Entity trigger) {
        return put("trigger", trigger);
    }

    public LogResult setTriggerId(String id) {
        return put("triggerId", id);
    }

    public LogResult setTriggerName(String name) {
        return put("triggerName", name);
    }

    public LogResult setTriggerLocation(Location location) {
        return put("triggerLocation", location == null ? null : location.clone());
    }

    public LogResult setTarget(Entity target) {
        return put("target", target);
    }

    public LogResult setTargetId(String id) {
        return put("targetId", id);
    }

    public LogResult setTargetName(String name) {
        return put("targetName", name);
    }

    public LogResult setTag(String tag) {
        return put("tag", tag);
    }

    public LogResult setTagContent(String content) {
        return put("tagContent", content);
    }

    public LogResult setEventContent(String content) {
        return put("eventContent", content);
    }

    public LogResult setStatus(boolean status) {
        return put("status", status);
    }

    public LogResult setStatusMsg(String msg) {
        return put("statusMsg", msg);
    }

    public LogResult addBefore(String key, Object value) {
        before.put(key, value);
        return this;
    }

    public LogResult addAfter(String key, Object value) {
        after.put(key, value);
        return this;
    }

    public LogResult addAdditional(String key, Object value) {
        additional.put(key, value);
        return this;
    }

    /** Adds every entry (a null map adds nothing). */
    public LogResult addAdditional(Map<String, Object> values) {
        if (values != null) {
            additional.putAll(values);
        }
        return this;
    }

    public LogItemList getBeforeItems() {
        return beforeItems;
    }

    public LogItemList getAfterItems() {
        return afterItems;
    }

    public LogItemList getConsumeItems() {
        return consumeItems;
    }

    /** Keeps the entry in the log API (once) and prints it. */
    public void submit() {
        synchronized (this) {
            if (submitted) {
                return;
            }
            submitted = true;
        }
        api.submit(this);
    }

    public Object get(String field) {
        return fields.get(field);
    }

    @Override
    public String toString() {
        return (plugin == null ? "?" : plugin.getName()) + " " + fields + " before=" + before + " after=" + after
                + " additional=" + additional + " items before=" + beforeItems + " after=" + afterItems
                + " consumed=" + consumeItems;
    }
}
