/*
 * Runs text through every registered Replace in key order, feeding each one's output into the
 * next. The single-string, per-line and whole-list variants differ only in which Replace method
 * they call.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.replace.Replace;
import com.weltalin.pxrpg.api.replace.ReplaceManager;

import java.util.List;
import java.util.Map;

public class ReplaceManagerImpl extends AbstractRegister<Replace> implements ReplaceManager {	

	@Override
	public String replace(String text) {
		return replace(text, null);
	}

	@Override
	public String replace(String text, Map<String, Object> data) {
		// null text gives null and blank text comes back unchanged; a null data map becomes an
		// empty one, so Replace implementations never receive null.
		if(text==null) {
			return null;
		}
		if(data==null) {
			data = EmptyLists.newHashMap();
		}
		if("".equals(text.trim())){
			return text;
		}
		for(String e : getKeys()) {
			Replace register = getRegister(e);
			if(register.canReplace(text,data)) {
				text = register.replace(text,data);
			}
		}
		return text;
	}

	@Override
	public List<String> replace(List<String> text, Map<String, Object> data) {
		if(data==null) {
			data = EmptyLists.newHashMap();
		}
		List<String> list = EmptyLists.newArrayList();
		for(String string : text) {
			list.add(replace(string, data));
		}
		return list;
	}

	@Override
	public String getType() {
		return "ReplaceManager";
	}

	@Override
	public List<String> replaceList(List<String> list, Map<String, Object> data) {
		if(data==null) {
			data = EmptyLists.newHashMap();
		}
		List<String> instance = EmptyLists.copyArrayListSnapshot(list);
		// Each register's replaceList receives the list that the previous one returned.
		for(String rep:getKeys()) {
			Replace register = getRegister(rep);
			instance = register.replaceList(instance, data);
		}
		return instance;
	}
	}
