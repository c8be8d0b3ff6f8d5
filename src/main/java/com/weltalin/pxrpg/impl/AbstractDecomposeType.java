/*
 * Base for decompose types identified by one prefix string fixed at construction. Subclasses
 * supply the requirement check and the list of required arguments, while equality and hashing are
 * locked to the prefix and the runtime class.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterItemStack;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.item.decompose.DecomposeType;
import com.weltalin.pxrpg.api.util.ParameterResolver;

import java.util.List;

public abstract class AbstractDecomposeType implements DecomposeType{

	private final String prefix;
	
	public AbstractDecomposeType(String type) {
		Checks.requireNonNull(type, "type");
		this.prefix=type;
	}
	
	@Override
	public final int hashCode() {
		// For a prefix p the result is 31 + p.hashCode(), so equal prefixes hash alike; equals
		// also requires the exact same class, so two different subclasses with the same prefix are
		// never equal.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((prefix == null) ? 0 : prefix.hashCode());
		return result;
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		AbstractDecomposeType other = (AbstractDecomposeType) obj;
		if (prefix == null) {
			return other.prefix == null;
		} else
			return prefix.equals(other.prefix);
	}

	@Override
	public abstract boolean isRequirements(AdapterItemStack item, AdapterPlayer player,ParameterResolver args);

	@Override
	public String getPrefix() {
		return prefix;
	}
 
	@Override
	public abstract List<String> getMustArgs();

	
	
}
