/*
 * Holds a named attribute group config: attribute data keyed by name, the Config it came from, and
 * an optional parent. Lookups through getDatas merge the parent chain, so a child sees the data it
 * inherits plus its own. spawnAttributes turns each merged data entry into an Attribute for the
 * given level.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.attribute.Attribute;
import com.weltalin.pxrpg.api.attribute.AttributeData;
import com.weltalin.pxrpg.api.attribute.group.AttributeGroupConfig;
import com.weltalin.pxrpg.api.config.Config;
import com.weltalin.pxrpg.api.util.TextReplacer;

import java.util.List;
import java.util.Map;

public class BaseAttributeGroupConfig implements AttributeGroupConfig{
	private AttributeGroupConfig parent;
	private final Map<String, AttributeData> attributeDatas = EmptyLists.newHashMap();
	private Config config;
	private String id;
	@Override
	public Map<String, AttributeData> getDatas(){
		Map<String, AttributeData> map = EmptyLists.newHashMap();
		if (hasParent())
		{
			map.putAll(getParent().getDatas());
		}
		map.putAll(attributeDatas);
		return map;
	}
	@Override
	public void setAttributeData(String id, AttributeData equipAttributeData) {
		attributeDatas.put(id, equipAttributeData);
	}
	@Override
	public String getId() {
		return id;
	}
	@Override
	public void setId(String name) {
		this.id = name;
	}
	@Override
	public AttributeData removeAttributeData(String variable) {
		return attributeDatas.remove(variable);
	}
	@Override
	public List<Attribute> spawnAttributes(int level) {
		return spawnAttributes(new TextReplacer(), level);
	}
	@Override
	public List<Attribute> spawnAttributes(TextReplacer tr, int level) {
		return spawnAttributes(tr,level,EmptyLists.newHashMap());
	}
	@Override
	public List<Attribute> spawnAttributes(TextReplacer tr, int level, Map<String,String> arg) {
		List<Attribute> list = EmptyLists.newArrayList();
		for (Map.Entry<String, AttributeData> entry:getDatas().entrySet()) {
			// Data entries that produce null are dropped, so the result can be shorter than
			// getDatas.
			Attribute att = entry.getValue().spawnAttribute(tr, level);
			if (att != null) {
				list.add(att);
			}
		}
		return list;
	}
	@Override
	public boolean hasParent() {
		return (parent != null);
	}
	@Override
	public AttributeGroupConfig getParent() {
		return parent;
	}
	@Override
	public void setParent(AttributeGroupConfig parent) {
		this.parent = parent;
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
	public String toString() {
		// Lists only the own data, not the inherited entries.
		return "AttributeGroupConfig [datas=" + attributeDatas + ", id=" + id + "]";
	}
	@Override
	public boolean hasConfig() {
		return this.getConfig()!=null;
	}
}
