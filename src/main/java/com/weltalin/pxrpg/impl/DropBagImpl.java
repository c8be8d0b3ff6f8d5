/*
 * Holds one drop bag: the key it was read under, its list of raw drop strings and the Config it
 * came from. All three are plain fields set through the setters without checks, so hasConfig stays
 * false until setConfig gets a non-null value.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.config.Config;
import com.weltalin.pxrpg.api.mob.DropBag;

import java.util.List;

public class DropBagImpl implements DropBag {
	private String type;
	private Config config;
	private List<String> drops;

	@Override
	public Config getConfig() {
		return config;
	}

	@Override
	public void setConfig(Config config) {
		this.config = config;
	}

	@Override
	public boolean hasConfig() {
		return config != null;
	}

	@Override
	public List<String> getDrops() {
		return drops;
	}

	@Override
	public void setDrops(List<String> drops) {
		this.drops = drops;
	}

	@Override
	public String getType() {
		return type;
	}

	@Override
	public void setType(String type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return "DropBag [type=" + type + ", config=" + config + ", drops=" + drops + "]";
	}

}
