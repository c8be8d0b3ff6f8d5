/*
 * Item quality identified by an immutable type string, with a mutable display name, color code and
 * numeric quality value; equality and hashing depend on the type alone.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.item.quality.ItemQuality;

public class DefaultItemQuality implements ItemQuality {
	private final String type;
	private String display;
	/**
	 * Color stays at this default until setColor is called; qualityValue starts at 0.
	 */
	private String color = "&f";
	private double qualityValue;
	
	public DefaultItemQuality(String type, String display) {
		this.type = type;
		this.display = display;
	}
	
	@Override
	public double getQualityValue() {
		return this.qualityValue;
	}
	
	@Override
	public void setQualityValue(double qualityValue) {
		this.qualityValue=qualityValue;
	}

	@Override
	public String getType() {
		return type;
	}

	@Override
	public String getDisplay() {
		return this.display;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((type == null) ? 0 : type.hashCode());
		return result;
	}

	/**
	 * Two qualities of the same class with equal types are equal even if display, color or value
	 * differ, which keeps them stable as map keys while those fields change.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		DefaultItemQuality other = (DefaultItemQuality) obj;
		if (type == null) {
			return other.type == null;
		} else
			return type.equals(other.type);
	}

	@Override
	public void setDisplay(String display) {
		this.display=display;
	}

	@Override
	public String getColor() {
		return color;
	}

	@Override
	public void setColor(String color) {
		this.color=color;
	}

}
