/*
 * Wraps a Config so that typed reads also write back. When a value at the path fails the matching
 * type check, the wrapper stores the supplied default, saves at once, and returns the default.
 * Plain checks, key listing and meta parsing go straight to the wrapped Config.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterItemStack;
import com.weltalin.pxrpg.api.config.AutoSaveConfig;
import com.weltalin.pxrpg.api.config.Config;
import com.weltalin.pxrpg.api.config.ConfigGetter;
import com.weltalin.pxrpg.api.meta.MetaCompound;
import com.weltalin.pxrpg.api.util.TextReplacer;

import java.util.List;
import java.util.Set;

public class SaveOnWriteConfig implements AutoSaveConfig 
{
	/**
	 * This is the only state; every read, check, write and save goes through it.
	 */
	private Config config;
	
	public SaveOnWriteConfig(Config config) {
		super();
		this.config = config;
	}

	private void saveConfig()
	{
		config.save();
	}
	
	@Override
	public List<String> getStringList(String path, List<String> def) {
		// Applies to values of the wrong type, not just absent keys. A non-list value is replaced
		// by def and saved.
		if(config.isList(path))
		{
			return config.getStringList(path, def);
		}
		else
		{
			config.set(path, def);
			saveConfig();
			return def;
		}
	}

	@Override
	public List<Integer> getIntList(String path, List<Integer> def) {
		if(config.isList(path))
		{
			return config.getIntList(path, def);
		}
		else
		{
			// The cast makes the call bind to a set overload taking Object.
			config.set(path, (Object) def);
			saveConfig();
			return def;
		}
	}

	/**
	 * Example: getInt("a", 5) where "a" holds text fails isInt, so "a" is overwritten with 5, the
	 * file is saved, and 5 is returned. When isInt passes, def is ignored.
	 */
	@Override
	public int getInt(String path, int def) {
		if(config.isInt(path))
		{
			return config.getInt(path);
		}
		else
		{
			config.set(path, def);
			saveConfig();
			return def;
		}
	}

	@Override
	public boolean getBoolean(String path, boolean def) {
		if(config.isBoolean(path))
		{
			return config.getBoolean(path, def);
		}
		else
		{
			config.set(path, def);
			saveConfig();
			return def;
		}
	}

	@Override
	public double getDouble(String path, double def) {
		if(config.isDouble(path))
		{
			return config.getDouble(path, def);
		}
		else
		{
			config.set(path, def);
			saveConfig();
			return def;
		}
	}

	@Override
	public ConfigGetter getConfig(String path) {
		// The child section is wrapped again, so missing values read through it are also written
		// and saved through the child Config's save.
		return new SaveOnWriteConfig(config.getConfig(path));
	}

	@Override
	public boolean contains(String path) {
		return config.contains(path);
	}

	@Override
	public Set<String> getKeys(boolean deep) {
		return config.getKeys(deep);
	}

	@Override
	public boolean isConfig(String path) {
		return config.isConfig(path);
	}

	@Override
	public boolean isInt(String path) {
		return config.isInt(path);
	}

	@Override
	public MetaCompound parsingMeta(String path) {
		return config.parsingMeta(path);
	}
	
	@Override
	public MetaCompound parsingMeta() {
		return config.parsingMeta();
	}

	@Override
	public boolean isBoolean(String path) {
		return config.isBoolean(path);
	}

	@Override
	public boolean isList(String path) {
		return config.isList(path);
	}

	@Override
	public long getLong(String path, long def) {
		if(config.isLong(path))
		{
			return config.getLong(path, def);
		}
		else
		{
			config.set(path, def);
			saveConfig();
			return def;
		}
	}

	@Override
	public AdapterItemStack getItemStack(String path, AdapterItemStack def) {
		if(config.isItemStack(path))
		{
			return config.getItemStack(path);
		}
		else
		{
			// Each missing value costs one save; reading several missing keys in a row saves once
			// per key.
			config.setItemStack(path, def);
			saveConfig();
			return def;
		}
	}

	@Override
	public AdapterItemStack getItemStack(TextReplacer replace, String path, AdapterItemStack def) {
		if(config.isItemStack(path))
		{
			return config.getItemStack(replace, path, def);
		}
		else
		{
			config.setItemStack(path, def);
			saveConfig();
			// After storing def, this branch re-reads through the replacer so the returned stack
			// has replacements applied. The two-argument overload returns def as given.
			return config.getItemStack(replace, path, def);
		}
	}

	@Override
	public String getString(String path, String def) {
		if(config.isString(path))
		{
			return config.getString(path);
		}
		else
		{
			config.set(path, def);
			saveConfig();
			return def;
		}
	}

	@Override
	public String toString() 
	{
		return ("AutoSaveConfig [config=" + config + "]");
	}
	
	/**
	 * Returns the wrapped Config itself, not this wrapper.
	 */
	@Override
	public Object getObject()
	{
		return config;
	}
}
