/*
 * Mutable holder for an item's configuration: name, id, template, an attached Config and a map of
 * add-point formulas by key. DefaultItemInter.recalculationValue reads each formula by key and
 * stores its evaluated number on the item instance.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.config.Config;
import com.weltalin.pxrpg.api.item.prop.ItemConfig;
import com.weltalin.pxrpg.api.item.prop.ItemInter;

import java.util.Map;
import java.util.Set;

public class DefaultItemConfig implements ItemConfig {
	private String name;
	private String id;
	private Config config;
	private String template;

	/**
	 * Formula strings by add-point key; setting an existing key replaces its formula, and
	 * getAddPoint returns null for an unknown key.
	 */
	private final Map<String, String> addPoints;

	public DefaultItemConfig() {
		this.addPoints = EmptyLists.newHashMap();
	}

	@Override
	public String getName() {
		return name;
	}
	
	@Override
	public boolean hasConfig(){
		// Reports true only once a Config has been set.
		return this.config!=null;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public void setId(String type) {
		this.id = type;
	}

	@Override
	public Config getConfig() {
		return config;
	}

	@Override
	public void setConfig(Config config) {
		this.config = config;
	}

	@Override
	public String getTemplate() {
		return template;
	}

	@Override
	public void setTemplate(String type) {
		this.template = type;
	}

	/**
	 * Returns a new, empty DefaultItemInter with no item stack and no reference to this config, so
	 * callers must set the config themselves.
	 */
	@Override
	public ItemInter createItemInter() {
		return new DefaultItemInter();
	}

	@Override
	public void setAddPoint(String key, String formula) {
		this.addPoints.put(key, formula);
	}

	@Override
	public String getAddPoint(String key) {
		return this.addPoints.get(key);
	}

	@Override
	public boolean hasAddPoint(String key) {
		return this.addPoints.containsKey(key);
	}

	@Override
	public String removeAddPoint(String key) {
		return this.addPoints.remove(key);
	}

	@Override
	public Set<String> getAddPointKeys() {
		return addPoints.keySet();
	}

}
