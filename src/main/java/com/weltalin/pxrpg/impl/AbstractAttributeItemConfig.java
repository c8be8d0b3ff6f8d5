/*
 * Item config base that gives AttributeItemConfig behaviour by forwarding every attribute-group
 * call to one WithAttributeConfig, held for the object's whole life. A subclass either passes its
 * own store to the constructor or gets a fresh AttributeGroupConfigHolder, so the field is never
 * null and the five overrides can call it without checks.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.attribute.group.AttributeGroupConfig;
import com.weltalin.pxrpg.api.item.common.AttributeItemConfig;
import com.weltalin.pxrpg.api.item.common.WithAttributeConfig;
import com.weltalin.pxrpg.api.util.TextReplacer;

import java.util.List;
import java.util.Set;

public abstract class AbstractAttributeItemConfig extends DefaultItemConfig implements AttributeItemConfig {
	
	private final WithAttributeConfig attributeConfig;
	
	protected AbstractAttributeItemConfig() {
		this(null);
	}
	
	/**
	 * A null argument falls back to a new holder, and that includes the null the no-arg
	 * constructor passes, so two configs built this way never share state.
	 */
	protected AbstractAttributeItemConfig(WithAttributeConfig withAttributeConfig) {
		if(withAttributeConfig == null) {
			this.attributeConfig = new AttributeGroupConfigHolder();
		}else {
			this.attributeConfig = withAttributeConfig;
		}
	}

	@Override
	public List<AttributeGroupConfig> getAttributeGroupConfig(String type,TextReplacer tr) {
		return this.attributeConfig.getAttributeGroupConfig(type,tr);
	}

	@Override
	public List<String> getAttributeGroupConfig(String type) {
		return this.attributeConfig.getAttributeGroupConfig(type);
	}

	@Override
	public void setAttributeGroupConfigs(String type, List<String> formula) {
		this.attributeConfig.setAttributeGroupConfigs(type, formula);
	}

	@Override
	public void addAttributeGroupConfigs(String type, List<String> formula) {
		this.attributeConfig.addAttributeGroupConfigs(type, formula);
	}

	@Override
	public Set<String> getAttributeGroupConfigKeys() {
		return this.attributeConfig.getAttributeGroupConfigKeys();
	}

}
