/*
 * Plain holder for a bind type: a fixed type key, a name, and an optional Config. No config is
 * given at construction, so hasConfig reports whether one has been set since.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.config.Config;
import com.weltalin.pxrpg.api.item.bind.BindType;

public class SimpleBindType implements BindType{

	private final String type;

	private String name;
	
	private Config config;

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getType() {
		return type;
	}

	public SimpleBindType(String type,String name) {
		this.type=type;
		this.name=name;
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
	public boolean hasConfig() {
		return this.getConfig()!=null;
	}

}
