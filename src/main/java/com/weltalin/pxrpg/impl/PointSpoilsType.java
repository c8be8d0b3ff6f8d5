/*
 * Spoils type bound to a new point-paying executor; the base lower-cases the type name.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.fight.SpoilsType;

public class PointSpoilsType extends BaseSpoilsType implements SpoilsType{

	public PointSpoilsType(String type) {
		super(type,new PointSpoilsExecutor());
	}

}
