/*
 * Holds the settings of one attribute type: display name, tip lines, view and range flags, an
 * optional Config, a strengthening formula string, an id, and a map from keys to add-point formula
 * strings. Callers fill it through the setters and read it back through the getters. hasConfig
 * reports whether setConfig was last given a non-null Config.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.attribute.AttributeConfig;
import com.weltalin.pxrpg.api.config.Config;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class AttributeConfigImpl implements AttributeConfig {
	private String name;
	private List<String> tip=EmptyLists.newVector();
	private boolean view;
	private boolean range;
	private Config config;
	/**
	 * Maps a key to a formula string; setAddPoint on an existing key overwrites its formula.
	 */
	private final Map<String, String> addPoints=EmptyLists.newConcurrentHashMap();
	private String formulaStreng;
	/**
	 * Set only through setConfigId, which is not an interface method, and returned by getId.
	 */
	private String configId;
	private boolean affectedByStreng;//是否被强化影响
	public void setConfigId(String configId) {
		this.configId = configId;
	}
	@Override
	public boolean hasConfig() {
		return config!=null;
	}

	@Override
	public void setFormulaStreng(String formulaEnhance) {
		this.formulaStreng = formulaEnhance;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * A null or empty list is ignored, so the previous tips stay, starting with the empty list
	 * from the field initializer. Otherwise the stored list comes from EmptyLists.copyVector
	 * rather than being the caller's reference.
	 */
	@Override
	public void setTip(List<String> tip) {
		if (tip==null||tip.isEmpty()) {
			return;
		}
		this.tip = EmptyLists.copyVector(tip);
	}

	@Override
	public List<String> getTip() {
		return tip;
	}

	@Override
	public Config getConfig() {
		return config;
	}

	@Override
	public boolean isView() {
		return view;
	}

	@Override
	public boolean isRange() {
		return range;
	}

	@Override
	public void setView(boolean view) {
		this.view = view;
	}

	@Override
	public void setRange(boolean range) {
		this.range = range;
	}

	@Override
	public void setConfig(Config config) {
		this.config = config;
	}
	@Override
	public String getFormulaStreng() {
		return formulaStreng;
	}
	@Override
	public String getId() {
		return configId;
	}

	@Override
	public boolean isAffectedByStreng() {
		return affectedByStreng;
	}

	@Override
	public void setAffectedByStreng(boolean affectedByStreng) {
		this.affectedByStreng = affectedByStreng;
	}

	@Override
	public void setAddPoint(String key, String formula) {
		addPoints.put(key,formula);
	}

	@Override
	public String getAddPoint(String key) {
		return addPoints.get(key);
	}

	@Override
	public boolean hasAddPoint(String key) {
		return addPoints.containsKey(key);
	}

	@Override
	public String removeAddPoint(String key) {
		return addPoints.remove(key);
	}

	/**
	 * Returns the map's own key set view, not a snapshot.
	 */
	@Override
	public Set<String> getAddPointKeys() {
		return addPoints.keySet();
	}
}
