/*
 * Keeps, per attribute group type key, a list of id formulas and turns them on demand into
 * registered AttributeGroupConfig objects. The static adapter must be set through init before the
 * resolving lookup runs, because that lookup reaches the API's group type manager and logger
 * through it. The plain getters and setters only touch the per-instance map.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.attribute.group.AttributeGroupConfig;
import com.weltalin.pxrpg.api.attribute.group.AttributeGroupType;
import com.weltalin.pxrpg.api.attribute.group.AttributeGroupTypeManager;
import com.weltalin.pxrpg.api.item.common.WithAttributeConfig;
import com.weltalin.pxrpg.api.util.TextReplacer;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class AttributeGroupConfigHolder implements WithAttributeConfig{
	
	/**
	 * Only the first non-null adapter is kept, and later calls leave it unchanged.
	 */
	public static void init(MainControlAdapter mainControlAdapter) {
		if(mainAdapter==null) {
			mainAdapter=mainControlAdapter;
		}
	}
	
	private final Map<String, List<String>> attributeGroupsByType;
	
	private static MainControlAdapter mainAdapter;
	
	public AttributeGroupConfigHolder() {
		attributeGroupsByType = EmptyLists.newHashMap();
	}
	
	private void addFormula(String type,String id) {
		if(attributeGroupsByType.get(type)==null) {
			setAttributeGroupConfigs(type,EmptyLists.newArrayList());
		}
		attributeGroupsByType.get(type).add(id);
	}
	
	@Override
	public List<AttributeGroupConfig> getAttributeGroupConfig(String type,TextReplacer tr) {
		// A null replacer is swapped for a fresh one so that calculatedText can still be called on
		// every formula.
		if(tr==null) {
			tr=new TextReplacer();
		}
		if(!attributeGroupsByType.containsKey(type)) {
			return null;
		}
		AttributeGroupTypeManager agt=mainAdapter.getApi().getAttributeGroupTypeManager();
		if(!agt.isRegistered(type)) {
			return null;
		}
		AttributeGroupType attributeGroupType = agt.getRegister(type);
		List<String> formula =  attributeGroupsByType.get(type);
		if(formula.isEmpty()) {
			return null;
		}
		List<AttributeGroupConfig> list=EmptyLists.newArrayList();
		for(String f:formula) {
			String s = tr.calculatedText(f);
			if(!attributeGroupType.isRegistered(s)) {
				mainAdapter.getApi().getLogger().warn("[{0}] 类型的自定义属性组数据不存在 [{1}] -> [{2}]", "config",type,formula,s);
				continue;
			}
			AttributeGroupConfig register = attributeGroupType.getRegister(s);
			list.add(register);
		}
		return list;
	}

	@Override
	public List<String> getAttributeGroupConfig(String type) {
		// For an unknown type this returns a new empty list that is not stored, so adding to it
		// registers nothing.
		return attributeGroupsByType.get(type)==null?EmptyLists.newArrayList():attributeGroupsByType.get(type);
	}

	@Override
	public void setAttributeGroupConfigs(String type, List<String> formula) {
		// Stores the caller's list object itself and replaces any earlier list for the type. Later
		// addAll calls write into that same list.
		attributeGroupsByType.put(type, formula);
	}

	@Override
	public void addAttributeGroupConfigs(String type, List<String> formula) {
		if(attributeGroupsByType.get(type)==null) {
			setAttributeGroupConfigs(type, formula);
			return;
		}
		attributeGroupsByType.get(type).addAll(formula);
	}
	
	@Override
	public Set<String> getAttributeGroupConfigKeys() {
		return attributeGroupsByType.keySet();
	}
}
