/*
 * Immutable pair of a display text and a numeric value for a spoils message, built only through of
 * because the constructor is private.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.fight.SpoilsMessage;

public class SpoilsMessageImpl implements SpoilsMessage {
	private final String display;
	private final double value;

	private SpoilsMessageImpl(String display, double value) {
		super();
		this.display = display;
		this.value = value;
	}
	
	public static SpoilsMessage of(String display,double value){
		return new SpoilsMessageImpl(display, value);
	}
		

	@Override
	public String getDisplay() {
		return display;
	}

	@Override
	public double getValue() {
		return value;
	}

	/**
	 * The display text is printed under the label "type".
	 */
	@Override
	public String toString() {
		return "SpoilsMessage [type=" + display + ", value=" + value + "]";
	}

}
