/*
 * Named damage handle whose identity is its type string, while the display text, normal colour and
 * crit colour are mutable settings that play no part in equality.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.fight.DamageHandle;

public class DamageHandleImpl implements DamageHandle {
	
	private final String type;
	private static MainControlAdapter mainControlAdapter;
	
	public static void setMainControlAdapter(MainControlAdapter iMainControlAdapter) {
		if(mainControlAdapter==null) {
			mainControlAdapter = iMainControlAdapter;
		}
	}
	



	private String display;
	private String color;
	private String critColor;
	

	@Override
	public String getColor() {
		return color;
	}

	@Override
	public void setColor(String color) {
		this.color = color;
	}

	@Override
	public String getCritColor() {
		return critColor;
	}

	@Override
	public void setCritColor(String critColor) {
		this.critColor = critColor;
	}

	@Override
	public String getDisplay() {
		return display;
	}

	@Override
	public void setDisplay(String display) {
		this.display = display;
	}
	
	@Override
	public String getType() {
		return type;
	}

	/**
	 * Hash and equality use only type, so changing display or colours never moves a handle in a
	 * hash map. A null type hashes to 31 (31 * 1 + 0) and equals only another handle with a null
	 * type.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((type == null) ? 0 : type.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Needs an exact class match, so a subclass instance never equals a DamageHandleImpl with
		// the same type.
		if (getClass() != obj.getClass())
			return false;
		DamageHandleImpl other = (DamageHandleImpl) obj;
		if (type == null) {
			return other.type == null;
		} else return type.equals(other.type);
	}

	public DamageHandleImpl(String type) {
		super();
		this.type = type;
	}

	@Override
	public String toString() {
		return "DamageHandle [display=" + display + "]";
	}

	
}
