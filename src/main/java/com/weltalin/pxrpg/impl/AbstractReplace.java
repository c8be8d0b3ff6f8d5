/*
 * Shared helpers for Replace implementations: text replacement goes to the replace manager reached
 * through one static adapter, and a helper checks the type of values in a data map.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.replace.Replace;

import java.util.Map;

public abstract class AbstractReplace implements Replace {
	protected static MainControlAdapter adapter;

	/**
	 * Only the first call stores an adapter and later calls are ignored; replaceText needs it set
	 * beforehand.
	 */
	public static void initAdapter(MainControlAdapter mainControlAdapter) {
		if(adapter==null) {
			adapter=mainControlAdapter;
		}
	}
    
	protected final String replaceText(String text,Map<String,Object> data) {
		return adapter.getApi().getReplaceManager().replace(text, data);
	}
	
	/**
	 * A missing key or null value gives false, and a null class accepts any value; otherwise the
	 * value's class must be that class or a subtype, so an Integer 5 passes for Number.class.
	 */
	protected boolean hasValueOfType(Map<String, Object> data,String key,Class<?> classes) {
		if(data.get(key)!=null) {
			if(classes==null) {
				return true;
			}
			return data.get(key).getClass() == classes || classes.isAssignableFrom(data.get(key).getClass());
		}else {
			return false;
		}
	}
}
