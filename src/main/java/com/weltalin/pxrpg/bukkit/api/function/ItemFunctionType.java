/*
 * Click kinds, by hand and target, passed to item functions.
 */
package com.weltalin.pxrpg.bukkit.api.function;

public enum ItemFunctionType {
	RIGHT_CLICK_AIR,LEFT_CLICK_AIR,RIGHT_CLICK_BLOCK,LEFT_CLICK_BLOCK
}
