/*
 * Spoils type bound to a new balance-paying executor; the base lower-cases the type name.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.fight.SpoilsType;

public class BalanceSpoilsType extends BaseSpoilsType implements SpoilsType{

	public BalanceSpoilsType(String type) {
		super(type,new BalanceSpoilsExecutor());
	}
}
