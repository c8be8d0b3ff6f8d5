/*
 * Pairs a lower-cased spoils type name with the executor that grants it; the balance and point
 * subclasses differ only in which executor they pass in.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.fight.SpoilsExecutor;
import com.weltalin.pxrpg.api.fight.SpoilsType;

public class BaseSpoilsType implements SpoilsType {
	
	protected static MainControlAdapter mainControlAdapter;

	/**
	 * Only the first non-null adapter sticks, and the static field is shared by every spoils type.
	 */
	public static void setMainControlAdapter(MainControlAdapter iMainControlAdapter) {
		if(mainControlAdapter==null) {
			mainControlAdapter = iMainControlAdapter;
		}
	}

	
	private final SpoilsExecutor executor;
	
	private final String type;



	@Override
	public String getType() {
		return type;
	}
	
	@Override
	public SpoilsExecutor getSpoilsExecutor() {
		return executor;
	}

	public BaseSpoilsType(String type, SpoilsExecutor shareSpoils) {
		executor = shareSpoils;
		this.type = type.toLowerCase();
	}


}
