/*
 * Formats and prints the plugin's console messages, and filters, buffers and periodically flushes
 * debug messages. warn, info and error all pass through sendLog. When a ConfigManager exists,
 * sendLog looks the message up as a language key, then fills placeholders and translates colour
 * codes. debug checks the level rules that onEnable reads from the main config and queues passing
 * entries in pendingLogs; the timer started by flushDebugLogs prints that queue and empties it.
 * setPlugin has to run before anything is printed or flushed, because sendLog and the timer both
 * read the plugin adapter.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.Logger;
import com.weltalin.pxrpg.api.Reload;
import com.weltalin.pxrpg.api.adapter.AdapterPlugin;
import com.weltalin.pxrpg.api.config.Config;
import com.weltalin.pxrpg.api.config.ConfigManager;

import java.text.MessageFormat;
import java.util.List;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitRunnable;

public class BukkitLogger extends AutoRegisterReload implements Logger, Reload {

	private AdapterPlugin                   pluginAdapter;
	private final ConfigManager            configManager;
	/**
	 * Maps a debug level to true when it is listed plainly in debug.level, and to false when it is
	 * listed with a leading minus; onEnable rebuilds it.
	 */
	private final Map<String, Boolean>     debugLevels  = EmptyLists.newHashMap();
	/**
	 * Debug entries that passed filtering, or came out of the cache, waiting for the flush timer
	 * to print them.
	 */
	private final List<DebugEntry> pendingLogs;
	/**
	 * Entries collected between startCache and closeCache, stored before any filtering.
	 */
	private final List<DebugEntry> cachedLogs;
	private       boolean                        caching;
	private       boolean                        debugEnabled;

	public BukkitLogger(ConfigManager configManager) {
		this.configManager = configManager;
		this.pendingLogs = EmptyLists.<DebugEntry>newVector();
		this.cachedLogs = EmptyLists.<DebugEntry>newVector();
		// Debug settings load at once, so the ConfigManager passed in is read during construction.
		onEnable();
	}

	@Override
	public boolean isAutoRegister() {
		return false;
	}

	@Override
	public void warn(String msg, Object... args) {
		sendLog("§6[§e警告§6]§e", msg, args);
	}

	@Override
	public void info(String msg, Object... args) {
		sendLog("§6[§b日志§6]§a", msg, args);
	}

	private String translateColors(String text) {
		return ChatColor.translateAlternateColorCodes('&', text);
	}

	@Override
	public void error(String msg, Object... args) {
		sendLog("§6[§c错误§6]§c", msg, args);
	}

	/**
	 * With a ConfigManager, msg doubles as a language key with dots turned into underscores, so
	 * "item.drop" is looked up as "item_drop". A missing key is written back with msg as its text
	 * and the file is saved. The stored text is then formatted with MessageFormat placeholders
	 * such as {0}, and '&' colour codes are translated after formatting.
	 */
	private void sendLog(String prefix, String msg, Object... args) {
		String text = msg;
		// An empty message prints nothing and adds no language key.
		if (text.length() <= 0) {
			return;
		}
		if(this.configManager == null){
			String formatted = MessageFormat.format(text, args);
			this.pluginAdapter.sendConsoleLog("§6[§b" + this.pluginAdapter.getName() + "§6] " + prefix + translateColors(formatted));
		}else {
			Config config = this.configManager.getLang();
			String path   = msg.replaceAll("\\.", "_");
			String result = msg;
			if (config.contains(path)) {
				result = config.getString(path);
			} else {
				config.set(path, msg);
				config.save();
			}
			result = MessageFormat.format(result, args);
			this.pluginAdapter.sendConsoleLog("§6[§b" + this.pluginAdapter.getName() + "§6] " + prefix + translateColors(result));
		}
	}

	/**
	 * While caching, every entry goes to cachedLogs before any check, so it skips the enable and
	 * level rules when closeCache later moves it to pendingLogs. Without a ConfigManager every
	 * entry is queued unfiltered.
	 */
	@Override
	public void debug(String msg, String level, Object... args) {
		DebugEntry entry = new DebugEntry();
		entry.args = args;
		entry.level = level;
		entry.message = msg;
		if (caching) {
			this.cachedLogs.add(entry);
			return;
		}
		if(this.configManager == null){
			this.pendingLogs.add(entry);
		}else {
			if (!debugEnabled) {
				return;
			}

			// A "-level" entry silences that level. Apart from that, an entry is queued only if
			// its level or "all" is listed without a minus.
			if (debugLevels.containsKey(level) && !debugLevels.get(level)) {
				return;
			}

			// Boolean.TRUE.equals also handles a level that is not in the map, whose get returns
			// null.
			if (Boolean.TRUE.equals(debugLevels.get(level))) {
				pendingLogs.add(entry);
				return;
			}

			// Example: with debug.level [all, -sql], level sql stops at the earlier check, while
			// net falls through to here and is queued. With [net] alone, sql is dropped here.
			if (!debugLevels.containsKey("all")) {
				return;
			}

			if (!debugLevels.get("all")) {
				return;
			}

			pendingLogs.add(entry);
		}
	}

	/**
	 * Each call schedules a new asynchronous repeating task that starts immediately and runs every
	 * 3 ticks. Under the list's monitor, the task prints each queued entry through sendLog with a
	 * prefix naming its level, so its message is also a language key, then clears the queue.
	 */
	public void flushDebugLogs() {
		(new BukkitRunnable() {
			public void run() {
				synchronized (pendingLogs) {
					for (DebugEntry entry : pendingLogs) {
						BukkitLogger.this.sendLog("§6[§b调试 §7- §e" + entry.level + "§6]", entry.message, entry.args);
					}
					pendingLogs.clear();
				}
			}
		}).runTaskTimerAsynchronously((org.bukkit.plugin.Plugin)pluginAdapter.getObject(), 0L, 3L);
	}

	@Override
	public void setPlugin(AdapterPlugin pluginAdapter) {
		this.pluginAdapter = pluginAdapter;
	}

	@Override
	public AdapterPlugin getPlugin() {
		return this.pluginAdapter;
	}

	@Override
	public String getType() {
		return "LoggerBukkit";
	}

	@Override
	public void onEnable() {
		// Clearing first lets a reload drop levels removed from the config. With duplicates the
		// later list item wins, so [sql, -sql] silences sql.
		debugLevels.clear();
		Config config = configManager.getMainConfig();
		// Debugging stays off unless debug.enable is set, since it defaults to false.
		debugEnabled = config.getBoolean("debug.enable", false);
		for(String k : config.getStringList("debug.level")){
			if(k.startsWith("-")){
				debugLevels.put(k.substring(1),false);
			}else{
				debugLevels.put(k,true);
			}
		}
	}

	@Override
	public void onDisable() {

	}

	@Override
	public void onLoad() {
	}

	@Override
	public void unload() {
	}

	@Override
	public boolean isLoadOver() {
		return true;
	}

	@Override
	public void startCache() {
		this.caching = true;
	}

	@Override
	public void closeCache() {
		this.caching = false;
		// Cached entries are appended after the entries already pending and keep their own order.
		this.pendingLogs.addAll(this.cachedLogs);
		this.clearCache();
	}

	@Override
	public void clearCache() {
		this.cachedLogs.clear();
	}
}
