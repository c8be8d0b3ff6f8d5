/*
 * Turns arbitrary values into MetaBase nodes and holds the MainControlAdapter that all meta
 * subclasses share. wrap picks the node kind from the runtime type: maps become compounds, arrays
 * and collections become lists, and anything else becomes a primitive.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.meta.MetaBase;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

public abstract class AbstractMeta implements MetaBase {
	protected static MainControlAdapter mainControl;
	
	/**
	 * Only the first non-null adapter is kept; later calls are ignored.
	 */
	public static void setMainControl(MainControlAdapter iMainControlAdapter) {
		if(mainControl==null) {
			mainControl = iMainControlAdapter;
		}
	}
	
	public static MetaBase wrap(Object o) {
		if(o instanceof MetaBase) {
			return (MetaBase) o;
		}else {
			if(o instanceof Map) {
				return new MetaCompoundImpl().putAll((Map)o);
			}else if(o.getClass().isArray()) {
				return new MetaListImpl().addAll(toObjectArray(o));
			}else if(o instanceof Collection) {
				return new MetaListImpl().addAll((Collection)o);
			}else {
				return new MetaPrimitiveImpl().setData(o);
			}
		}
	}
	
	/**
	 * Primitive arrays are boxed element by element, so int[]{1,2} becomes Integer 1 and Integer
	 * 2.
	 */
	private static Object[] toObjectArray(Object array) {
		if(array instanceof Object[]) {
			return (Object[]) array;
		}
		Object[] result = new Object[Array.getLength(array)];
		for(int i = 0; i < result.length; i++) {
			result[i] = Array.get(array, i);
		}
		return result;
	}
}
